package com.alsalio.base.entity;

import com.alsalio.base.http.entity.TeamGroupEntity;

/**
 * getVirtualGroupList 返回的车队
 */
public class TeamInfoEntity extends TeamGroupEntity {
}
