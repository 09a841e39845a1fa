/*
 * Serializable list item holding a phone and a name.
 */
package com.alsalio.base.http.request;

import java.io.Serializable;

public class GetPromoterListDTO implements Serializable{
    public String phone;
    public String name;
}
