/*
 * A parsed callback URL: prefix, action name, and query pairs (null when there is no query).
 */
package com.alsalio.base.view.js.params;

import android.support.v4.util.ArrayMap;

public class JSCallbackParams {

    public String head;

    public String action;

    public ArrayMap<String, String> params;
}
