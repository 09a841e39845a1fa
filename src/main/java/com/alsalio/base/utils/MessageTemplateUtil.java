/*
 * Builds HTML anchors whose target has a custom prefix such as orderid:, phoneNumber:, groupinfo:
 * or bind_detail_, with the shown text as the link label. It can also rewrite the id segment of an
 * existing bind_detail_ link.
 */
package com.alsalio.base.utils;

public final class MessageTemplateUtil {
	public static final String BIND_DETAIL_URL = "bind_detail_";
	
	/**
	 * For example, ("123", "Order") gives "<a href='orderid:123'>Order</a>".
	 */
	public static String OrderNumberWrap(String orderNumber, String show) {
		return String.format("<a href='orderid:%s'>%s</a>", orderNumber, show);
	}

	public static String phoneNumberWrap(String show) {
		return String.format("<a href='phoneNumber:%s'>%s</a>", show, show);
	}
	
	public static String groupInfoWrap(String name, String id) {
		return String.format("<a href='groupinfo:%s'>%s</a>", id, name);
	}
	
	public static String bindInfoWrap(String id, String name) {
		// Unlike the other builders, this one puts the id in a target attribute instead of href.
		return String.format("<a target='bid:%s'>%s</a>", id, name);
	}
	
	public static String bindInfoWrap(String strIds, String ids, String userName) {
		// The href is unquoted. For example, ("7", "8", "x") gives "<a
		// href=bind_detail_7:8>x</a>".
		return String.format("<a href=bind_detail_%s:%s>%s</a>", strIds, ids, userName);
	}
	
	public static String bindLocalContactWrap(String strIds, String ids, String userName) {
		return String.format("<a href=bind_detail_%s:%s>%s</a>", strIds, ids, userName);
	}
	
	public static String replaceBindInfoWrap(String content, String ids) {
		int startIndex = content.indexOf(BIND_DETAIL_URL);
		// A match at index 0 is not rewritten. For example, "<a href=bind_detail_7:8>x</a>" with
		// ids "9" becomes "<a href=bind_detail_9:8>x</a>".
		if (startIndex > 0) {
			startIndex = startIndex + BIND_DETAIL_URL.length();
			int endIndex = content.indexOf(":", startIndex);
			StringBuilder nContent = new StringBuilder();
			nContent.append(content.substring(0, startIndex));
			nContent.append(ids);
			nContent.append(content.substring(endIndex));
			return nContent.toString();
		}
		
		return content;
	}
}
