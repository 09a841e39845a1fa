/*
 * Parses a push message into a JSONObject subclass and copies its header fields into public
 * fields. setBody then merges the body's fields into the same object, so handlers read them
 * directly.
 */
package com.alsalio.base.utils.broadcast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 推送消息，例如
 * {"name":"OrderStateMessage","hasNotify":true,"messageId":1,"messageState":0,"body":{"state":30,"orderid":"..."}}。
 * name 是处理器的注册名；setBody 把 body（对象或其 JSON 文本）的字段并入本对象，处理器直接读取。
 */
public class KDMessage extends JSONObject {

    public String name;
    public boolean hasNotify;
    public long messageId;
    public int messageState;

    private KDMessage(String json) throws JSONException {
        super(json);
    }

    /**
     * Throws JSONException on malformed text. Missing header keys fall back to the opt defaults:
     * an empty name, false, and 0.
     */
    public static KDMessage toJson(String raw) throws JSONException {
        KDMessage message = new KDMessage(raw);
        message.name = message.optString("name");
        message.hasNotify = message.optBoolean("hasNotify");
        message.messageId = message.optLong("messageId");
        message.messageState = message.optInt("messageState");
        return message;
    }

    public void setBody() throws JSONException {
        Object body = opt("body");
        // A body sent as JSON text is parsed first, and invalid text throws JSONException.
        if (body instanceof String) {
            body = new JSONObject((String) body);
        }
        if (!(body instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) body;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A body key that matches a top-level key overwrites the top-level value.
            put(key, json.get(key));
        }
    }
}
