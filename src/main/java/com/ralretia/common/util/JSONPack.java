/*
 * Maps objects to org.json values and back by reflection over every field declared on a class and
 * its superclasses. A field's JSON key is its JSONField name when that name is non-empty,
 * otherwise the field name. create and createJSONArray recurse into nested objects and lists. The
 * unpack overloads instantiate beans, then fill base-type, Map, nested-object, array and List
 * fields, calling each other for nested values.
 */
package com.ralretia.common.util;

import android.text.TextUtils;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONPack {
	/**
	 * 从一个列表的实体对象中构建一个JSONArray对象
	 * 
	 * @param objects
	 */
	public static <T> JSONArray createJSONArray(List<T> objects) {
		// A null or empty list returns null, not an empty array, and null elements are skipped.
		if (objects != null && objects.size() > 0) {
			JSONArray json = new JSONArray();
			for (T o : objects) {
				if (o == null)
					continue;
				final Class<? extends Object> clazz = o.getClass();
				if (FieldUtil.isJavaBaseType(clazz)) {
					json.put(o);
				} else {
					JSONObject object = create(o);
					if (object != null)
						json.put(object);
				}
			}
			return json;
		}
		return null;
	}

	/**
	 * 从一个实体对象中构建一个JSONObject对象
	 * 
	 * @param o
	 */
	public static <T> JSONObject create(T o) {
		if (o == null)
			return null;
		final Class<?> clazz = o.getClass();
		JSONObject object = new JSONObject();
		// getDeclaredFields also returns static fields, so these are written too.
		List<Field> list = getFileds(clazz);
		for (Field field : list) {
			try {
				field.setAccessible(true);
				JSONField jsonField = field.getAnnotation(JSONField.class);
				String fieldName = (jsonField != null && !TextUtils
						.isEmpty(jsonField.name())) ? jsonField.name() : field
						.getName();
				Object fieldObject = field.get(o);
				// notNull also rejects values whose toString is "null", which drops
				// JSONObject.NULL and similar values.
				if (notNull(fieldObject)) {
					Class<?> fieldType = field.getType();
					if (FieldUtil.isJavaBaseType(fieldType)) {
						object.put(fieldName, fieldObject);
					} else if (fieldType == List.class
							|| fieldType == ArrayList.class) {
						JSONArray array = createJSONArray((List<?>) fieldObject);
						// An empty list field produces no key at all.
						if (array != null && array.length() > 0) {
							object.put(fieldName, array);
						}
					} else if (fieldType == Map.class) {
						JSONObject jsonObject = new JSONObject(
								(Map<?, ?>) fieldObject);
						object.put(fieldName, jsonObject);
					} else {
						JSONObject json = create(fieldObject);
						if (json != null)
							object.put(fieldName, json);
					}
				}
			} catch (IllegalAccessException e) {
				// A field that fails is logged and skipped, and the remaining fields are still
				// written.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 从一个实体对象中构建JSON字符串
	 * 
	 * @param o
	 */
	public static <T> String pack(T o) {
		JSONObject object = create(o);
		if (object != null)
			return object.toString();
		return null;
	}

	/**
	 * 从JSON字符串中构建实体对象
	 * 
	 * @param json
	 * @param beanClass
	 */
	public static <T> T unpack(String json, Class<T> beanClass) {
		if (TextUtils.isEmpty(json))
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			return unpack(jsonObject, beanClass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从JSONObject中解析数据并实例化一个对象
	 * 
	 * @param object
	 * @param beanClass
	 */
	public static <T> T unpack(JSONObject object, Class<T> beanClass) {
		// An empty JSON object yields null rather than an instance with default values.
		if (object == null || object.length() < 1)
			return null;
		List<Field> fields = getFileds(beanClass);
		T t = null;
		try {
			// Requires an accessible no-argument constructor; if instantiation fails, t stays null
			// and null is returned.
			t = beanClass.newInstance();
			for (Field field : fields) {
				field.setAccessible(true);
				JSONField jsonField = field.getAnnotation(JSONField.class);
				Class<?> fieldType = field.getType();
				String fieldName = null;
				Object object2 = null;
				if (jsonField != null && (!TextUtils.isEmpty(jsonField.name()))) {
					fieldName = jsonField.name();
				} else {
					fieldName = field.getName();
				}

				if (FieldUtil.isJavaBaseType(fieldType)) {
					// opt returns the raw JSON value. Whether its type fits the field is decided
					// only at field.set below.
					object2 = object.opt(fieldName);
				} else if (fieldType == Map.class) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject jsonObject = object.optJSONObject(fieldName);
					if (jsonObject != null) {
						object2 = map;
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							String fileName = iterator.next();
							try {
								map.put(fileName, jsonObject.get(fileName));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					try {
						// getJSONObject throws when the key is missing or the value isn't an
						// object. The catch then tries an array, and if that is also missing or
						// empty, object2 stays null and the field keeps its default.
						JSONObject obj = object.getJSONObject(fieldName);
						object2 = unpack(obj, fieldType);
					} catch (JSONException e) {
						JSONArray array = object.optJSONArray(fieldName);
						if (array != null && array.length() > 0) {
							if (fieldType.isArray()) {
								object2 = decodeAsArray(fieldType, array);
							} else {// LIST
								object2 = decodeAsList(field, array);
							}
						}
					}
				}
				if (notNull(object2)) {
					try {
						field.set(t, object2);
					} catch (Exception e) {
						// After a failed set on a String field, retries with toString, so a JSON
						// number 5 becomes "5". The error is logged in either case.
						if (fieldType == String.class) {
							field.set(t, object2.toString());
						}
						PrintStream out = System.err;
						out.append("error message:name[" + fieldName + "]-->["
								+ object2.toString() + "]\n");
						e.printStackTrace(out);
					}
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * The element type comes from the field's generic parameter and is cast to Class, so it must
	 * be a plain class. Base-type elements are copied raw, other elements are built through
	 * unpack(JSONArray, Class), and a raw List yields null.
	 */
	private static Object decodeAsList(Field field, JSONArray array) {
		Type type = field.getGenericType();
		if (type != null && type instanceof ParameterizedType) {
			Type retType = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (FieldUtil.isJavaBaseType((Class<?>) retType)) {
				List<Object> list = new ArrayList<Object>();
				int len = array.length();
				for (int i = 0; i < len; i++) {
					try {
						list.add(array.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			} else {
				return unpack(array, (Class<?>) retType);
			}
		}
		return null;
	}

	// JSON解析数组
	private static Object decodeAsArray(Class<?> fieldType, JSONArray jsonArray) {
		// Each element of a non-base component type must be a JSONObject. An element that fails is
		// logged and left at the array's default value, null or zero.
		Class<?> componentType = fieldType.getComponentType();
		Object object = Array.newInstance(componentType, jsonArray.length());
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			try {
				Array.set(object, i, FieldUtil.isJavaBaseType(componentType) ? jsonArray
						.get(i) : unpack((JSONObject) jsonArray.get(i),
						componentType));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	private static boolean notNull(Object object) {
		return object != null && !"null".equals(object.toString());
	}

	/**
	 * JSONArray转化为List<E>对象
	 * 
	 * @param jsonArray
	 * @param beanClass
	 */
	public static <T> List<T> unpack(JSONArray jsonArray, Class<T> beanClass) {
		// Elements that aren't objects, or whose unpack returns null, are skipped, so the list can
		// be shorter than the array.
		if (jsonArray == null)
			return null;
		int length = jsonArray.length();
		List<T> data = new ArrayList<T>(length);
		for (int i = 0; i < length; i++) {
			try {

				T obj = unpack(jsonArray.getJSONObject(i), beanClass);
				if (obj != null)
					data.add(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Lists the class's own fields first, then each superclass's fields up to but excluding
	 * Object. A field name shadowed by a subclass appears twice; in create, the superclass value
	 * is put last and replaces the subclass value under the same key.
	 */
	private static List<Field> getFileds(final Class clazz) {
		List<Field> list = new ArrayList<Field>();
		Field[] fileds = clazz.getDeclaredFields();
		if (fileds != null && fileds.length > 0) {
			for (Field field : fileds) {
				list.add(field);
			}
		}

		Class<?> tempClass = clazz;
		while ((tempClass = tempClass.getSuperclass()) != null
				&& tempClass != Object.class) {
			fileds = tempClass.getDeclaredFields();
			if (fileds != null && fileds.length > 0) {
				for (Field field : fileds) {
					list.add(field);
				}
			}
		}

		return list;
	}
}
