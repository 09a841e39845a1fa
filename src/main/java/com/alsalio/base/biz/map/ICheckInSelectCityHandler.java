/*
 * Callback for a same-city check: a boolean result, or an error message.
 */
package com.alsalio.base.biz.map;

/**
 * @desc 检查进入城市回调
 */
public interface ICheckInSelectCityHandler
{
    void onInSamceCity(boolean isInCurrentCity);

    void onException(String errorMessage);
}
