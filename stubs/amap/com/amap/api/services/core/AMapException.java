// Stand-in for the AMap search SDK's error (not served for a JVM): a failed search and its result code.
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** The code a search reports when it fails for a reason the SDK does not name. */
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
