/*
 * Runtime-retained annotation used only as a holder of string codes for field kinds: wrapper class
 * names for int, long, string, double and float, and short keys for JSON objects, JSON arrays,
 * lists, maps, serializable values and none. Its empty NULL code is the same string as the default
 * of PackField.type().
 */
package com.alsalio.base.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldType {
	/**
	 * 字段类型: int
	 */
	public static final String INT = "java.lang.Integer";
	/**
	 * 字段类型: long
	 */
	public static final String LONG = "java.lang.Long";
	/**
	 * 字段类型: string
	 */
	public static final String STRING = "java.lang.String";
	/**
	 * 字段类型: double
	 */
	public static final String DOUBLE = "java.lang.Double";
    /**
     * 字段类型: folat
     */
    public static final String FOLAT = "java.lang.Float";
	/**
	 * 字段类型:自定义对象类
	 */
	public static final String OBJECT = "JSONObject";
	/**
	 * 字段类型:JSON数组,用于对象类的List
	 */
	public static final String JSONARRAY = "JSONArray";
	/**
	 * 字段类型:Java的List
	 */
	public static final String LIST = "list";
	/**
	 * 字段类型:Java的Map
	 */
	public static final String MAP = "map";
	/**
	 * 字段类型:序列化类
	 */
	public static final String SERIALIZABLE = "serializable";
	/**
	 * 空类型
	 */
	public static final String NULL = "";
}
