/*
 * Request for the uploadAddressBook method of simpleTtmsService, pairing a member uid and address
 * text with a coordinate position.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService", clazz = Boolean.class, method = "uploadAddressBook")
public class UploadAddressBook implements TMSRequest {

    public String memberUid;
    public String address;
    public UploadABDTO position;
}
