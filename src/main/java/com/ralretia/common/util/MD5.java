/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters, two per byte, looked up in HEX.
 */
package com.ralretia.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lowercase hex digits.
 */
public class MD5
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5()
    {
    }

    /**
     * Digest of the UTF-8 bytes, for example "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encode(String source)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++)
            {
                // The high nibble comes first; & 0xf drops the sign bits that >> carries in, so
                // byte 0xe1 (-31) gives 'e' then '1'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
