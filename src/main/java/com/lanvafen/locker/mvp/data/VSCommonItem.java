/*
 * Grid list item that VSCommonItemConverter fills from JSON, matching each JSON key to the field
 * whose FieldKey carries that key and converting the text by the annotation's Type. The item
 * reports columnSpan as its grid span; DefaultPostHandler sets it after parsing, and it is
 * excluded from parcelling.
 */
package com.lanvafen.locker.mvp.data;

import com.lanvafen.locker.mvp.GenericRecyclerAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.Transient;

@Parcel
public class VSCommonItem implements GenericRecyclerAdapter.GridLayoutSpanSizeLookup.ISpanSizeLookup {

	@FieldKey(key = "id")
	public String id;

	@FieldKey(key = "css", type = FieldKey.Type.Int)
	public int css;

	@FieldKey(key = "jump_css", type = FieldKey.Type.Int)
	public int jumpCss;

	@FieldKey(key = "picture")
	public String picture;

	@FieldKey(key = "middle_picture")
	public String middle_picture;
	
	@FieldKey(key = "large_picture")
	public String large_picture;
	
	@Transient
	public int columnSpan = 1;

	/**
	 * Writes the six keyed fields under the same JSON names that parse reads, so the output can be
	 * parsed back; columnSpan is left out.
	 */
	public String dump() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("css", css);
			obj.put("jump_css", jumpCss);
			obj.put("picture", picture);
			obj.put("middle_picture", middle_picture);
			obj.put("large_picture", large_picture);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public int getSpanSize() {
		return columnSpan;
	}
	

	@Retention(RetentionPolicy.RUNTIME)
	@Target(value = { ElementType.FIELD })
	public @interface FieldKey {
		String key() default "";

		FieldKey.Type type() default FieldKey.Type.String;

		public enum Type {
			Long, Int, Bool, String, Float, Double, Array
		}
	}
}
