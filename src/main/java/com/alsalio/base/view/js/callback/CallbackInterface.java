/*
 * Turns callback strings from web pages into intents or events and hands them to a
 * CallbackListener. dealCallbackJs is the entry point. Strings with the kcapp prefix are parsed by
 * CallbackUrlParser, and the action name is looked up in a fixed map of intent actions: a hit goes
 * to dealIntentSkip, which builds the intent and passes it under KEY_INTENT, and a miss goes to
 * handleEvent. Strings without the prefix that don't start with http are read as share JSON
 * instead. One shared instance, created on the first getInstance call, holds the map.
 */
package com.alsalio.base.view.js.callback;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alsalio.base.view.js.constant.JSCallbackConstant;
import com.alsalio.base.view.js.constant.JSCallbackConstant.CallbackActionKeys;
import com.alsalio.base.view.js.constant.JSCallbackConstant.CallbackActions;
import com.alsalio.base.view.js.constant.JSCallbackConstant.CallbackKeys;
import com.alsalio.base.view.js.params.JSCallbackParams;
import com.alsalio.base.view.js.parser.CallbackUrlParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackInterface {

    private ArrayMap<String, String> actionMap;
    private static CallbackInterface mInstance;

    private CallbackInterface(){
        initActionMap();
    }

    /**
     * Lazily creates the instance on first use; later calls return the same object with the same
     * map.
     */
    public static CallbackInterface getInstance(){
        if(mInstance == null){
            mInstance = new CallbackInterface();
        }
        return mInstance;
    }

    private void initActionMap() {
        actionMap = new ArrayMap<>();
        actionMap.put(CallbackActionKeys.ORDER_PUBLISH_PAGE, CallbackActions.ORDER_PUBLISH_ACTION);
        actionMap.put(CallbackActionKeys.COUPON_PAGE, CallbackActions.COUPON_ACTION);
        actionMap.put(CallbackActionKeys.SHARE_EVENT, CallbackActions.SOCIAL_SHARE_ACTION);
        actionMap.put(CallbackActionKeys.CREAT_SHOP_COUPON_PAGE, CallbackActions.CREAT_SHOP_COUPON_ACTION);
        // The call event is stored with a null value, so its lookup yields null just like an
        // unknown name and routing falls through to handleEvent.
        actionMap.put(CallbackActionKeys.CALL_EVENT, null);
        actionMap.put(CallbackActionKeys.KTMS_ORDER_DETAIL, CallbackActions.KTMS_ORDER_DETAIL_ACTION);
        actionMap.put(CallbackActionKeys.CTMS_ORDER_DETAIL, CallbackActions.CTMS_ORDER_DETAIL_ACTION);
    }

    /**
     * Returns true only when the listener was called. Example: 'kcapp:couponPage' gives action
     * couponPage, which maps to COUPON_ACTION, so an intent with that action is passed under
     * KEY_INTENT and true is returned. An unmapped name other than the call event returns false
     * without calling the listener.
     */
    public boolean dealCallbackJs(String url, CallbackListener listener){
        boolean isDealt = false;
        if (url == null || !url.startsWith(JSCallbackConstant.HEAD)){
            // 处理分享退回参数
            if(url != null && !url.startsWith("http")){
                try {
                    JSONObject jsonObject = new JSONObject(url);
                    Intent socialIntent = dealShareIntent(jsonObject);
                    listener.callback(CallbackKeys.KEY_INTENT, socialIntent);
                    isDealt = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return isDealt;
        }
        JSCallbackParams params = CallbackUrlParser.parseJSCallback(url);
        // 判断是否要直接跳转Activity
        String callbackActionKey = params.action;
        String callbackAction = getIntentAction(callbackActionKey);
        // isEmpty covers both the null stored for the call event and names absent from the map.
        if(!TextUtils.isEmpty(callbackAction)){
            isDealt = dealIntentSkip(listener, params, callbackAction);
        } else {
            isDealt = handleEvent(listener, params);
        }
        return isDealt;
    }

    /**
     * 分享参数处理
     */
    public Intent dealShareIntent(JSONObject jsonObject) {
        // optString turns missing JSON keys into empty strings, so all five extras are always set.
        Intent socialIntent = new Intent(CallbackActions.SOCIAL_SHARE_ACTION);
        socialIntent.putExtra("title", jsonObject.optString("title"));
        socialIntent.putExtra("content", jsonObject.optString("content"));
        socialIntent.putExtra("longTitle", jsonObject.optString("longTitle"));
        socialIntent.putExtra("pic", jsonObject.optString("pic"));
        socialIntent.putExtra("link", jsonObject.optString("link"));
        return socialIntent;
    }

    /**
     * Switches on the action name rather than on the looked-up intent action; every name with a
     * non-null mapping has a case here, so any name that reaches this returns true.
     */
    private boolean dealIntentSkip(CallbackListener listener, JSCallbackParams params, String callbackAction) {
        boolean isDealt = false;
        switch (params.action) {
            case CallbackActionKeys.ORDER_PUBLISH_PAGE:
                Intent publishIntent = new Intent(callbackAction);
                // Set before the query loop, so a query key named from overwrites it.
                publishIntent.putExtra("from", "part");
                if (params.params != null) {
                    // Copies each query pair as a string extra under its own key.
                    for (int i = 0; i < params.params.size(); i ++) {
                        publishIntent.putExtra(params.params.keyAt(i), params.params.valueAt(i));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, publishIntent);
                isDealt = true;
                break;
            case CallbackActionKeys.COUPON_PAGE:
                Intent couponIntent = new Intent(callbackAction);
                listener.callback(CallbackKeys.KEY_INTENT, couponIntent);
                isDealt = true;
                break;
            case CallbackActionKeys.SHARE_EVENT:
                Intent shareIntent = new Intent(callbackAction);
                if (params.params != null) {
                    for (int i = 0; i < params.params.size(); i ++) {
                        shareIntent.putExtra(params.params.keyAt(i), params.params.valueAt(i));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, shareIntent);
                isDealt = true;
                break;
            case CallbackActionKeys.CREAT_SHOP_COUPON_PAGE:
                Intent creatShopIntent = new Intent(callbackAction);
                listener.callback(CallbackKeys.KEY_INTENT, creatShopIntent);
                isDealt = true;
                break;
            case CallbackActionKeys.KTMS_ORDER_DETAIL:
                Intent ktmsOrderIntent = new Intent(callbackAction);
                if (params.params != null) {
                    for (int i = 0; i < params.params.size(); i ++) {
                        ktmsOrderIntent.putExtra(params.params.keyAt(i), params.params.valueAt(i));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, ktmsOrderIntent);
                isDealt = true;
                break;
            case CallbackActionKeys.CTMS_ORDER_DETAIL:
                Intent ctmsOrderIntent = new Intent(callbackAction);
                if (params.params != null) {
                    if (params.params != null) {
                        // Reads the lowercase key orderid from the query but stores it as orderId;
                        // if the query lacks it, the extra is null.
                        ctmsOrderIntent.putExtra("orderId", params.params.get("orderid"));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, ctmsOrderIntent);
                isDealt = true;
                break;
        }
        return isDealt;
    }

    /**
     * Handles names without an intent mapping; only the call event is recognised, and everything
     * else returns false.
     */
    private boolean handleEvent(CallbackListener listener, JSCallbackParams params) {
        boolean isDealt = false;
        switch (params.action) {
            case CallbackActionKeys.CALL_EVENT:
                String mobile = null;
                if(params.params != null) {
                    // Takes the value at index 0; with a single query pair that is the number
                    // whatever its key is, while with several pairs index 0 follows ArrayMap's
                    // hash ordering, not URL order. Without a query, null is sent.
                    mobile = params.params.valueAt(0);
                }
                listener.callback(CallbackKeys.KEY_CALL_EVENT, mobile);
                isDealt = true;
                break;
        }
        return isDealt;
    }

    private String getIntentAction(String callbackActionKey) {
        return actionMap.get(callbackActionKey);
    }
}
