/*
 * Marks fields for automatic packing between entity objects and JSON; it is kept at runtime so
 * reflection can read it.
 */
package com.alsalio.base.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
/**
 * 注解:自动打包(JSONObject,JSONArray)(实体类与json的转化);
 * 限制:自定义类型,其内字段不允许有"、{、}等字符;
 * 限制:自定义类型内字段不能有变量指向当前类实例;
 */
public @interface PackField {
	// The default "" is the same string as FieldType.NULL.
	String type() default "";
}
