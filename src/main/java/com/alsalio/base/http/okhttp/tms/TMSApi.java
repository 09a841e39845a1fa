/*
 * Runtime annotation on request classes, read by setParameter to build the form key and decode the
 * response.
 */
package com.alsalio.base.http.okhttp.tms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TMSApi {

    String api();
    String method();
    /**
     * Empty by default, which makes encode treat the response field as a single value rather than
     * a list.
     */
    String items() default "";
    Class<?> clazz();

}
