/*
 * Bundles one or more TMSApi-annotated request objects into a single form-encoded call and splits
 * the reply back into one result per request. setParameter must run before execution: it fills
 * mItems and mClazzMapping by request index, and encode walks both in that same order. Each
 * request's key "api.method" is both the form field name and the field read from the response's
 * "body" object.
 */
package com.alsalio.base.http.okhttp.tms;

import com.alsalio.base.http.okhttp.OKHttpAsynModel;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.Duo;
import com.ralretia.common.util.FieldUtil;
import com.ralretia.common.util.JSONPack;
import com.ralretia.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstTMSAsynModel extends OKHttpAsynModel<Object> {

    public static final String KEY_DEFAULT_LIST = "api.list";

    /**
     * Index i pairs with mItems[i] and result[i] in encode, so all three follow the order of the
     * requests passed in.
     */
    protected List<Duo<String,Class>> mClazzMapping = new ArrayList<Duo<String, Class>>();
    protected String[] mItems;

    public AbstTMSAsynModel(IUmbraListener<Object> listener, String api) {
        // The API-only constructor always uses POST, so the form body is sent.
        this(listener, METHOD.POST, api);
    }

    public AbstTMSAsynModel(IUmbraListener<Object> listener, METHOD method, String api) {
        super(listener, method, api, null);
    }

    public AbstTMSAsynModel setParameter(TMSRequest... requests){
        if(requests != null && requests.length > 0){
            mItems = new String[requests.length];
            FormBody.Builder builder = new FormBody.Builder();
            String apiName;
            TMSApi annotation;
            int index = 0;
            for(TMSRequest request : requests){
                annotation = request.getClass().getAnnotation(TMSApi.class);
                if (annotation == null) {
                    throw new NullPointerException("request must has TMSApi annotation");
                }

                apiName = annotation.api() + "." + annotation.method();
                mItems[index] = annotation.items();
                mClazzMapping.add(new Duo<String, Class>(apiName,annotation.clazz()));

                String data = JSONPack.pack(request);
                builder.add(apiName,data == null ? "{}":data);
                index++;
            }
            setBody(builder.build());
        }
        return this;
    }

    @Override
    protected Object onFilter(int what, String response) throws Throwable {
        JSONObject jobj = new JSONObject(response);
        int status = jobj.optInt("status");
        // Any status other than 200, including a missing one that optInt reads as 0, throws with
        // the server's message before any body is decoded.
        if(status != 200){
            throw new AsynEventException(status,jobj.optString("message"));
        }

        Object[] results = onAfterExecute(what,encode(jobj));
        return results.length == 1 ? results[0] : results;
    }

    /**
     * getJSONObject throws JSONException when "body" is absent, so a 200 reply must carry it.
     */
    protected Object[] encode(JSONObject jobj) throws JSONException {
        JSONObject body = jobj.getJSONObject("body");

        int index = 0;
        Object[] result = new Object[mClazzMapping.size()];
        Iterator<Duo<String,Class>> iterator = mClazzMapping.iterator();
        Duo<String,Class> duo;
        String method;
        Class clazz;
        while (iterator.hasNext()){
            duo = iterator.next();
            method = duo.m1;
            clazz = duo.m2;

            // With an items name, the field under the "api.method" key is read as a list of clazz.
            // The value "api.list" means that field is itself the array; any other name selects
            // that array inside the field's object.
            if (!ValidateUtil.validateEmpty(mItems[index])) {
                /*
                    列表字段与正常类型字段一致
                 */
                if (KEY_DEFAULT_LIST.equals(mItems[index])) {
                    result[index] = clazz == null ? null : JSONPack.unpack(body.optJSONArray
                            (method), clazz);
                } else {
                    JSONObject data = body.optJSONObject(method);
                    /*
                        获取指定列表
                     */
                    JSONArray list = data == null ? null : data.optJSONArray(mItems[index]);
                    result[index] = clazz == null ? null : JSONPack.unpack(list, clazz);
                }
            } else {
                // Without an items name the raw value is used, and get throws if the key is
                // missing; an empty value leaves result[index] null.
                Object data = body.get(method);
                if(data == null || ValidateUtil.validateEmpty(data.toString())){index++;continue;}

                if(data instanceof JSONObject){
                    // JSON objects are unpacked into clazz unless clazz is null or a Java base
                    // type, in which case the JSONObject itself is returned.
                    if(clazz == null || FieldUtil.isJavaBaseType(clazz)){
                        result[index] = data;
                    }else {
                        result[index] = JSONPack.unpack((JSONObject)data, clazz);
                    }
                }else{
                    result[index] = data;
                }
            }

            index++;
        }
        return result;
    }

    /**
     * Hook for post-processing the decoded results; the default returns the array unchanged.
     */
    protected Object[] onAfterExecute(int what, Object... params) throws Throwable{
        return params;
    }
}
