/*
 * Turns strings into Base64 text with NO_WRAP, so the output has no line breaks, or passes them
 * through MD5.encode. The two-argument overloads append the user name between two rounds, and
 * decodeBase64(source, userName) undoes encodeBase64(source, userName) step by step.
 */
package com.ralretia.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

/**
 * 对用户名和密码加密
 */
public class CryptoUtil {
	/**
	 * 用md5对String加密
	 * @param source
	 */
	public static String encodeMD5(String source, String userName) {
		// Applies MD5.encode to the source, appends the user name to that result and encodes
		// again, so the same user name must be supplied to reproduce the value.
		return MD5.encode(MD5.encode(source) + userName);
	}

	public static String encodeMD5(String source) {
		return MD5.encode(source);
	}
	/**
	 * 用base64对String加密
	 * @param source
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String encodeBase64(String source, String userName) {
		byte[] encode = Base64.encode(source.getBytes(), Base64.NO_WRAP);
		byte[] encode2 = Base64.encode((new String(encode) + userName).getBytes(), Base64.NO_WRAP);
		return new String(encode2);
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String encodeBase64(String source) {
		byte[] encode = Base64.encode(source.getBytes(), Base64.NO_WRAP);
		return new String(encode);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String decodeBase64(String source, String userName) {
		byte[] decode = Base64.decode(source.getBytes(), Base64.NO_WRAP);
		String str = new String(decode);
		// Removes as many trailing characters as userName has and uses only its length. For
		// example, "ab" with user "u" is stored as Base64 of "YWI=u"; decoding gives "YWI=u",
		// trimming gives "YWI=", and that decodes to "ab". A name longer than the decoded string
		// makes substring throw.
		str = str.substring(0, str.length() - userName.length());
		byte[] decode2 = Base64.decode(str.getBytes(), Base64.NO_WRAP);
		return new String(decode2);
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String decodeBase64(String source) {
		byte[] decode = Base64.decode(source.getBytes(), Base64.NO_WRAP);
		return new String(decode);
	}
}
