/*
 * Computes an MD5 digest of a string by passing it straight to the shared MD5.encode.
 */
package com.alsalio.base.http.util;

/**
 * MD5 摘要，32位小写十六进制，与 com.ralretia.common.util.MD5 相同。
 */
public class MD5 {

    public static String encode(String source) {
        return com.ralretia.common.util.MD5.encode(source);
    }
}
