package com.alsalio.base.http.util;

import android.annotation.TargetApi;
import android.util.Base64;

/**
 * Base64,MD5 算法工具类
 */
public class CryptoUtil {

	/**
	 * MD5加密
	 * @param text 需要加密的内容
	 * @param secretKey 密钥
	 */
	public static String encodeMD5(String text, String secretKey) {
		String mw = MD5.encode(text);

		String source = mw + secretKey;

		return MD5.encode(source);
	}
	/**
	 * MD5加密
	 * @param text 需要加密的内容
	 */
	public static String encodeMD5(String text) {
		return MD5.encode(text);
	}

	/**
	 * Base64加密
	 * @param encodeStr 需要加密的内容
	 * @param secretKey 密钥
	 */
	@TargetApi(8)
	public static String encodeBase64(String encodeStr, String secretKey) {
		byte[] base64_bytes = Base64.encode(encodeStr.getBytes(),
				Base64.NO_WRAP);

		String base64_str = new String(base64_bytes) + secretKey;

		byte[] base64_str_bytes = Base64
				.encode(base64_str.getBytes(), Base64.NO_WRAP);

		return new String(base64_str_bytes);
	}
	/**
	 * Base64加密
	 * @param encodeStr 需要加密的内容
	 */
	@TargetApi(8)
	public static String encodeBase64(String encodeStr) {
		byte[] base64_bytes = Base64.encode(encodeStr.getBytes(),
				Base64.NO_WRAP);

		return new String(base64_bytes);
	}

	/**
	 * Base64解密
	 * @param encodeStr 加密的内容
	 * @param secretKey 密钥
	 */
	@TargetApi(8)
	public static String decodeBase64(String encodeStr, String secretKey) {
		byte[] input = encodeStr.getBytes();

		// 解码
		byte[] decode = Base64.decode(input, Base64.NO_WRAP);

		String str= new String(decode);
		str = str.substring(0, str.length() - secretKey.length());
		// 对base64的进行解密
		byte[] decode2 = Base64.decode(str.getBytes(), Base64.NO_WRAP);

		return new String(decode2);
	}
	/**
	 * Base64解密
	 * @param encodeStr 需要解密的内容
	 */
	@TargetApi(8)
	public static String decodeBase64(String encodeStr) {
		byte[] input = encodeStr.getBytes();

		// 解码
		byte[] decode = Base64.decode(input, Base64.NO_WRAP);

		return new String(decode);
	}
}
