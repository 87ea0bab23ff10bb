/*
 * Turns JSON into VSCommonItem objects by reflection. parse gathers every FieldKey-annotated field
 * of the class and its superclasses into a key-to-field map, then walks the JSON keys. Scalars are
 * converted with convertStringToValue; arrays are converted element by element, recursing into
 * parse for non-primitive element types. Keys with no matching field are ignored, and a failure on
 * one key is printed and skipped, so the remaining keys are still filled. convertBase64ToItem
 * decodes Base64 into a JSON string before parsing.
 */
package com.lanvafen.locker.mvp.data;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSCommonItemConverter {

	private static final String TAG = VSCommonItemConverter.class
			.getSimpleName();
	private static final boolean DEBUG = false;

	public static <Item extends VSCommonItem> Item convertBase64ToItem(
			String base64, Class<Item> itemType) {
		Item item = null;
		// Null or empty input returns null; malformed JSON also ends in null after the stack trace
		// is printed.
		if (!TextUtils.isEmpty(base64)) {
			byte[] data = Base64.decode(base64.getBytes(), Base64.DEFAULT);
			String jsonStr = new String(data);
			try {
				JSONObject obj = new JSONObject(jsonStr);
				item = parse(obj, itemType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * Converts the text of one array element for a String or primitive component type: String
	 * passes through, and int, long, boolean and float are parsed. Any other type yields null. A
	 * parse failure is rethrown as a RuntimeException, which parse catches for that key.
	 */
	public static Object convertComponentTypeToValue(Class<?> componentType,
			String v) {
		Object obj = v;
		try {
			if (componentType == String.class) {
				/** do noting */
			} else if (componentType == Integer.TYPE) {
				obj = Integer.parseInt(v);
			} else if (componentType == Long.TYPE) {
				obj = Long.parseLong(v);
			} else if (componentType == Boolean.TYPE) {
				obj = Boolean.parseBoolean(v);
			} else if (componentType == Float.TYPE) {
				obj = Float.parseFloat(v);
			} else {
				obj = null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return obj;
	}

	public static Object convertStringToValue(VSCommonItem.FieldKey annotation, String v) {
		Object obj = v;
		// An empty value gives null, and parse skips null results, so the field keeps its default.
		if (TextUtils.isEmpty(v)) {
			obj = null;
		} else {
			if (annotation != null) {
				try {
					VSCommonItem.FieldKey.Type type = annotation.type();
					switch (type) {
					case Bool:
						obj = Boolean.parseBoolean(v);
						break;
					case Float:
						obj = Float.parseFloat(v);
						break;
					// Decimal text is accepted for ints by truncation: "3.7" fails parseInt, Float
					// then gives 3.7f, and the cast gives 3.
					case Int:
						try {
							obj = Integer.parseInt(v);
						} catch (Exception e) {
							obj = (int) Float.parseFloat(v);
						}
						break;
					case Long:
						// Longs are parsed through Float, so "12.9" becomes 12L.
						obj = (long) Float.parseFloat(v);
						break;
					case String:
						break;
					// Array and Double types, like a field with no annotation, give null here, so
					// the field is left unchanged.
					default:
						obj = null;
						break;
					}
				} catch (Exception e) {
					throw new RuntimeException(annotation.key() + ", value: "
							+ v + " couldn't be converted!");
				}
			} else {
				obj = null;
			}
		}
		return obj;
	}

	public static <Item extends VSCommonItem> Item parse(JSONObject obj,
			Class<Item> itemType) {
		Item item;
		try {
			item = itemType.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		ArrayMap<String, Field> fieldSet = new ArrayMap<String, Field>();
		Class<? super Item> kls = itemType;
		while (kls != null) {
			putField(kls, fieldSet);
			kls = kls.getSuperclass();
		}

		Iterator<String> iterator = obj.keys();
		while (iterator.hasNext()) {
			String k = iterator.next();
			try {
				Object value = obj.get(k);
				if (value instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) value;
					Field f = fieldSet.get(k);
					if (f != null) {
						VSCommonItem.FieldKey annotation = f.getAnnotation(VSCommonItem.FieldKey.class);
						// Only fields marked Array are filled from a JSON array; any other field
						// that receives an array is skipped.
						if (annotation.type() == VSCommonItem.FieldKey.Type.Array) {
							Class<?> componentType = f.getType()
									.getComponentType();
							Object array = Array.newInstance(
									componentType, jsonArray.length());
							for (int idx = 0; idx < jsonArray.length(); idx++) {
								// Primitive and String components are converted from each
								// element's text. Any other component type is treated as a
								// VSCommonItem subclass, so each element must be a JSON object,
								// which is parsed recursively.
								if (componentType.isPrimitive()
										|| componentType == String.class) {
									Object element = jsonArray.get(idx);
									Array.set(
									/* array */array,
									/* index */idx,
									/* value */convertComponentTypeToValue(
											componentType, element.toString()));
								} else {
									JSONObject jsonObject = jsonArray
											.getJSONObject(idx);
									VSCommonItem subItem = parse(jsonObject,
											(Class<VSCommonItem>) componentType);
									Array.set(
									/* array */array,
									/* index */idx,
									/* value */subItem);
								}
								f.set(item, array);
							}
						}
					}
				} else {
					Field f = fieldSet.get(k);
					if (f != null) {
						VSCommonItem.FieldKey annotation = f.getAnnotation(VSCommonItem.FieldKey.class);
						Object retValue = convertStringToValue(annotation,
								value.toString());
						if (retValue != null) {
							f.set(item, retValue);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return item;
	}

	private static void putField(Class<?> kls, ArrayMap<String, Field> fieldSet) {
		for (Field f : kls.getDeclaredFields()) {
			VSCommonItem.FieldKey annotation = f.getAnnotation(VSCommonItem.FieldKey.class);
			if (annotation != null) {
				String key = annotation.key();
				// Subclasses are visited first, so a key already mapped by a subclass field is not
				// replaced by a superclass field. A key containing commas maps each listed JSON
				// name to the same field.
				if (!fieldSet.containsKey(key)) {
					String[] split = key.split(",");
					if (split != null) {
						for (String k : split) {
							fieldSet.put(k, f);
						}
					} else {
						fieldSet.put(key, f);
					}
				}
			}
		}
	}
}
