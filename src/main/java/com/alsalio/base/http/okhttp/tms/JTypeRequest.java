/*
 * A TMSRequest that also exposes a string type value.
 */
package com.alsalio.base.http.okhttp.tms;

public interface JTypeRequest extends TMSRequest{

    public String getTypeValue();
}
