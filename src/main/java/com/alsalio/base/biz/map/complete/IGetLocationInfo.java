/*
 * Callback reporting a looked-up location, or a failure message instead.
 */
package com.alsalio.base.biz.map.complete;

import com.alsalio.base.entity.KDLocationEntity;

public interface IGetLocationInfo {

    void onSuccess(KDLocationEntity addressEntity);

    void onFailed(String failedMsg);

}
