/*
 * Builds request parameters for the web API. POST bodies are form-encoded, either from ready
 * key=value strings or from an object's public fields, and GET path suffixes are built from the
 * same strings.
 */
package com.alsalio.base.http.okhttp.wapi;

import com.ralretia.common.util.FieldUtil;
import com.ralretia.common.util.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unused")
public class WApiParamUtils {
	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

	/**
	 * Non-empty entries are joined with & exactly as given, with no encoding. A null or
	 * zero-length array returns null, while an array of only empty entries gives an empty body.
	 */
	public static RequestBody params2PostBody(String[] pParams) {
		if (pParams != null && pParams.length > 0) {
			StringBuilder buf = new StringBuilder();
			boolean flag = true;
			for (String param : pParams) {
				if (!ValidateUtil.validateEmpty(param)) {
					if (!flag) {
						buf.append("&");
					}
					buf.append(param);
					flag = false;
				}
			}
			return RequestBody.create(MediaType.parse(CONTENT_TYPE), buf.toString());
		} else {
			return null;
		}
	}

	public static String params2Get(String[] pParams) {
		if (pParams != null && pParams.length > 0) {
			StringBuilder buf = new StringBuilder();
			for (String param : pParams) {
				if (!ValidateUtil.validateEmpty(param)) {
					buf.append("/");
					// Each = becomes /, so {"id=5", "page=2"} gives "/id/5/page/2".
					buf.append(param.replace("=", "/"));
				}
			}
			return buf.toString();
		} else {
			return "";
		}
	}

	public static RequestBody params2PostBody(Object param) {
		if (param == null) {
			return null;
		}
		final StringBuilder buf = new StringBuilder();
		final Class<?> clazz = param.getClass();
		// getFields returns public fields only, including inherited and static ones. A field whose
		// read or encoding fails is skipped.
		final Field[] fields = clazz.getFields();
		boolean flag = true;
		for (final Field field : fields) {
			final String name = field.getName();
			final String value;
			try {
				// 表单值需编码，避免值中的&、=等字符破坏参数结构
				value = URLEncoder.encode(valueOf(field.get(param)), "UTF-8");
			} catch (IllegalAccessException | UnsupportedEncodingException e) {
				e.printStackTrace();
				continue;
			}
			if (!flag) {
				buf.append("&");
			}
			buf.append(name);
			buf.append("=");
			buf.append(value);
			flag = false;
		}
		return RequestBody.create(MediaType.parse(CONTENT_TYPE), buf.toString());
	}

	/**
	 * Null, and any type that FieldUtil.isJavaBaseType rejects, becomes an empty string, so nested
	 * objects such as ClientInfo are sent with an empty value.
	 */
	private static String valueOf(Object pObject) {
		if (pObject == null) {
			return "";
		}
		Class<?> targetClazz = pObject.getClass();
		if (FieldUtil.isJavaBaseType(targetClazz)) {
			return pObject.toString();
		}
		return "";
	}
}
