/*
 * Request with no parameters for findAllByDriver on api simpleDriverTagService, with items set to
 * api.list and DriverTagDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.DriverTagDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleDriverTagService",items = "api.list", clazz = DriverTagDTO.class, method = "findAllByDriver")
public class FindAllByDriver implements TMSRequest {
}
