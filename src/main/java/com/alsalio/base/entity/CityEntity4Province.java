package com.alsalio.base.entity;

import com.alsalio.base.http.entity.CityEntity;

/**
 * 省份下的城市
 */
public class CityEntity4Province extends CityEntity {
}
