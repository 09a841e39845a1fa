/*
 * Runs one blocking HTTP call through a single OkHttpClient shared by every instance, and
 * subclasses turn the response text into a result. onExecute first asks interceptOnExecute whether
 * to skip the network. It then checks connectivity and adds token, client and app-version headers.
 * It sends mMethod to mUrl, with a body only for non-GET methods, and passes a 200 response body
 * to onFilter. Any other outcome ends in an AsynEventException whose code comes from the HTTP
 * status or the kind of exception caught.
 */
package com.alsalio.base.http.okhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alsalio.base.http.okhttp.wapi.WApiParamUtils;
import com.ralretia.common.bridge.DefaultAsynModel;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.Duo;
import com.ralretia.common.util.NetWorkUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class OKHttpAsynModel<E> extends DefaultAsynModel<RequestBody, E> {

    /**
     * Built once in the static block, so the timeouts and the retry-on-connection-failure setting
     * apply to all subclasses alike.
     */
    private static final OkHttpClient client;

    static{
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        client = builder.build();
    }

    public enum METHOD {
        GET("GET"),
        POST("POST"),
        HEAD("HEAD"),
        DELETE("DELETE"),
        PUT("PUT"),
        PATCH("PATCH");

        public String method;

        METHOD(String method) {
            this.method = method;
        }
    }

    protected Class<?> mClazz;

    private String mMethod;

    private String mUrl;

    private RequestBody mBody;

    public OKHttpAsynModel(IUmbraListener<E> listener, METHOD method, String url) {
        this(listener, method, url, null);
    }

    public OKHttpAsynModel(IUmbraListener<E> listener, METHOD method, String url, Class<?> clazz) {
        super(listener);
        this.mClazz = clazz;
        this.mMethod = method.method;
        this.mUrl = url;
    }

    /**
     * The body set here is what getCondition hands out for non-GET methods.
     */
    protected OKHttpAsynModel setBody(RequestBody body){
        this.mBody = body;
        return this;
    }

    /**
     * Appends to the current URL, so each further call adds another parameter string after the
     * previous ones.
     */
    public OKHttpAsynModel setGetUrl(String[] path){
        this.mUrl += WApiParamUtils.params2Get(path);
        return this;
    }

    /**
     * Returning m1 == true makes onExecute return m2 without any network call; the default false
     * lets the request go ahead.
     */
    protected Duo<Boolean,E> interceptOnExecute(int what, RequestBody param){
        return new Duo<Boolean, E>(false,null);
    }

    @Override
    public final E onExecute(int what, RequestBody condition) throws Throwable {

        //拦截器
        Duo<Boolean, E> interceptor = interceptOnExecute(what, condition);
        if(interceptor.m1){
            return interceptor.m2;
        }

        //网络状态验证
        Context context = getContext();
        // Connectivity is only checked when a Context is available; with a null context the
        // request is sent anyway and the version header is empty.
        if (context != null && !NetWorkUtil.isNetworkConnected(context)) {
            throw new AsynEventException(101,
                    StatusCode.getServExceptionMessage(101));
        }

        //Token处理
        String token = getToken();

        PackageInfo packageInfo = context == null ? null
                : context.getPackageManager().getPackageInfo(context.getPackageName(),0);

        //创建请求
        Request request = new Request.Builder().addHeader(getTokenKey(), token == null ? "" : token)
                .addHeader("clientType","2")
                .addHeader("deviceType","android")
                .addHeader("appVersionName",packageInfo == null ? "" : packageInfo.versionName)
                .tag(String.valueOf(what)).url(mUrl)
                .method(mMethod, mMethod.equals(METHOD.GET.name()) ? null : condition)
                .build();

        // The what value also goes on the request as its tag, as a string.
        Log.d("OKHttpAsynModelLog","what"+what);

        // Stays 100 if the call throws before a status is read; a non-200 response leaves its own
        // status here for the throw below.
        int code = 100;
        Response response = null;
        try {
            if ((response = client.newCall(request).execute()) == null) {
                throw new IllegalStateException();
            } else if ((code = response.code()) == 200) {
                return onFilter(what, response.body().source().readString(Charset.defaultCharset()));
            }
        } catch (Exception e) {
            // An AsynEventException that carries a message, such as one thrown by onFilter,
            // propagates unchanged; one without a message only supplies its code. I/O failures map
            // to 500, IllegalAccessException to 102 and anything else to 100.
            if (e instanceof AsynEventException) {
                AsynEventException aee = (AsynEventException) e;
                if (aee.getMessage() != null) {
                    throw e;
                } else {
                    code = aee.getExcpCode();
                }
            } else if (e instanceof IOException) {
                code = 500;
            } else if (e instanceof IllegalAccessException) {
                code = 102;
            } else {
                code = 100;
            }
            e.printStackTrace();
        } finally {
            if (response != null) {
                // Closing the response in finally releases the connection whether onFilter
                // returned, threw, or the status was not 200.
                response.close();
            }
        }

        // Reached for every non-200 status and every swallowed exception; for example, a 404
        // response throws code 404 with StatusCode's message for it.
        throw new AsynEventException(code, StatusCode.getServExceptionMessage(code));
    }

    protected String getTokenKey(){
        return "token";
    }

    @Override
    public RequestBody getCondition() {
        // GET sends no body. Other methods fall back to a one-byte body when none was set, because
        // OkHttp rejects POST, PUT and PATCH without one.
        return METHOD.GET.method.equals(mMethod) ? null : mBody == null ?
                RequestBody.create(MediaType.parse(""), new byte[1]) : mBody;
    }

    protected abstract Context getContext();

    protected abstract String getToken();

    /**
     * Receives the whole response body, decoded with the platform default charset; whatever it
     * throws passes through the exception mapping above.
     */
    protected abstract E onFilter(int what, String response) throws Throwable;

    public String getMethod(){
        return mMethod;
    }
}
