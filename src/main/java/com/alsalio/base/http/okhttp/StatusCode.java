/*
 * Maps an error code to the message shown to the user for a failed request, with a fallback text
 * that includes the code itself.
 */
package com.alsalio.base.http.okhttp;

/**
 * 错误码对应的提示文字：100/101/102/500 为客户端归类的错误，其余为服务器返回的 HTTP 状态码。
 */
public class StatusCode {

    /**
     * Any code not listed falls to the default, e.g. 418 gives the generic text with "(418)"
     * appended; 502, 503 and 504 fall through to one shared text.
     */
    public static String getServExceptionMessage(int code) {
        switch (code) {
            case 100:
                return "未知错误，请稍后重试";
            case 101:
                return "网络不可用，请检查网络设置";
            case 102:
                return "非法访问";
            case 500:
                return "服务器繁忙或网络超时，请稍后重试";
            case 400:
                return "请求参数错误";
            case 401:
                return "未授权，请重新登录";
            case 403:
                return "没有访问权限";
            case 404:
                return "请求的地址不存在";
            case 408:
                return "请求超时，请稍后重试";
            case 502:
            case 503:
            case 504:
                return "服务暂不可用，请稍后重试";
            default:
                return "服务器异常(" + code + ")";
        }
    }
}
