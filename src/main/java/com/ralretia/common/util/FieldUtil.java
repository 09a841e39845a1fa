/*
 * Reflection helpers that read, write and look up fields and methods by name, and test for
 * primitive, wrapper or String types. getField opens access to the field it finds, and get and set
 * build on it, returning null or doing nothing when anything fails.
 */
package com.ralretia.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldUtil {
	
	private FieldUtil(){
		
	}
	
	/**
	 * With no argClasses, the lookup uses the object's runtime class; otherwise it uses only
	 * argClasses[0]. getDeclaredField sees only fields declared directly on that class, so
	 * inherited fields require passing the superclass.
	 */
	public static Field getField(Object object,String filedName,Class<?>...argClasses) throws Exception{
		final Field field;
		if(argClasses==null||argClasses.length==0){
			field = object.getClass().getDeclaredField(filedName);
		}else{
			field = argClasses[0].getDeclaredField(filedName);
		}
		field.setAccessible(true);
		return field;
	}
	
	/**
	 * Any failure returns null, which callers can't tell apart from a field whose value is null.
	 */
	public static Object get(Object object,String filedName,Class<?>...argClasses){
		try {
			Field field = getField(object, filedName, argClasses);
			return field.get(object);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Class.getMethod finds only public methods, including inherited ones. The result is null when
	 * the lookup fails.
	 */
	public static Method getMethod(String methodName,Class<?> argClass,Class<?>...paramClasses){
		Method method = null;
		try {
			method = argClass.getMethod(methodName, paramClasses);
			method.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return method;
	}
	
	public static void set(Object object,String filedName,Object filedObject,Class<?>...argClasses){
		try {
			Field field = getField(object, filedName, argClasses);
			if(field!=null){
				field.set(object, filedObject);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Covers every primitive type except void, their wrapper classes and String; JSONPack writes
	 * or reads these values directly.
	 */
	public static boolean isJavaBaseType(Class<?> clazz){
		return clazz==boolean.class
				||clazz==Boolean.class
				||clazz==byte.class
				||clazz==Byte.class
				||clazz==char.class
				||clazz==Character.class
				||clazz==short.class
				||clazz==Short.class
				||clazz==int.class
				||clazz==Integer.class
				||clazz==long.class
				||clazz==Long.class
				||clazz==float.class
				||clazz==Float.class
				||clazz==double.class
				||clazz==Double.class
				||clazz==String.class;
	}
	
}
