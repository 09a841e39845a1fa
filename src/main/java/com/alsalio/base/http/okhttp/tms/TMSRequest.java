/*
 * Marker type for request objects that setParameter packs into form fields.
 */
package com.alsalio.base.http.okhttp.tms;

public interface TMSRequest {

}
