/*
 * Request with no parameters for fetchCurrentAnnouncement on api simpleTtmsService, with
 * AnnouncementDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.AnnouncementDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService",method = "fetchCurrentAnnouncement",clazz = AnnouncementDTO.class)
public class FetchCurrentAnnouncement implements TMSRequest {
}
