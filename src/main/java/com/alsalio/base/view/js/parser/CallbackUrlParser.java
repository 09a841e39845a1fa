/*
 * Splits a callback URL into an action name and query pairs. The action runs from after the first
 * colon to the first question mark, or to the end. Each &-separated piece becomes a key and value
 * split at '='.
 */
package com.alsalio.base.view.js.parser;

import android.support.v4.util.ArrayMap;

import com.alsalio.base.view.js.constant.JSCallbackConstant;
import com.alsalio.base.view.js.params.JSCallbackParams;

public class CallbackUrlParser {

    public static JSCallbackParams parseJSCallback(String url){
        JSCallbackParams params = new JSCallbackParams();
        int headEndPos = url.indexOf(":");
        int paramStartPos = url.indexOf("?");

        params.head = JSCallbackConstant.HEAD;
        params.action = url.substring(headEndPos + 1, paramStartPos == -1 ? url.length() : paramStartPos);

        if(paramStartPos != -1) {
            String paramStr = url.substring(paramStartPos + 1);
            String[] paramArr = paramStr.split("&");
            params.params = new ArrayMap<String, String>();
            for (String p : paramArr) {
                String[] kv = p.split("=");
                // A piece without '=' gets an empty value, and with two '=' signs the text after
                // the second is dropped, so 'a=b=c' stores key a with value b. A repeated key
                // keeps its last value.
                params.params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return params;
    }
}
