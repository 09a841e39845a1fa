/*
 * Serializable holder of a type string and a list of profile strings.
 */
package com.alsalio.base.http.request;

import java.io.Serializable;
import java.util.List;

public class AbnormalDateDTO implements Serializable{
    public String type;
    public List<String> profile;
}
