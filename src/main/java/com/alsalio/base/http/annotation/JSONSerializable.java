/*
 * Base class whose subclasses turn themselves into a JSONObject through JSONPack.create and use
 * that JSON text as their toString.
 */
package com.alsalio.base.http.annotation;

import com.ralretia.common.util.JSONPack;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class JSONSerializable implements Serializable {

    public JSONObject toJSONObject(){
        return JSONPack.create(this);
    }


    @Override
    public String toString() {
        // A new JSONObject is built on every call, so logging or concatenating an instance
        // serializes it each time.
        return toJSONObject().toString();
    }
}
