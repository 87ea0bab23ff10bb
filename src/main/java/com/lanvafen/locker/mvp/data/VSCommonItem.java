package com.lanvafen.locker.mvp.data;

import com.lanvafen.locker.mvp.GenericRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * A list item filled from JSON by its FieldKey keys. getSpanSize gives the grid span lookup its
 * width.
 */
@Parcel
public class VSCommonItem implements GenericRecyclerAdapter.GridLayoutSpanSizeLookup.ISpanSizeLookup {

	@VSCommonItem$FieldKey(key = "id")
	public String id;

	@VSCommonItem$FieldKey(key = "css", type = VSCommonItem$FieldKey$Type.Int)
	public int css;

	@VSCommonItem$FieldKey(key = "jump_css", type = VSCommonItem$FieldKey$Type.Int)
	public int jumpCss;

	@VSCommonItem$FieldKey(key = "picture")
	public String picture;

	@VSCommonItem$FieldKey(key = "middle_picture")
	public String middle_picture;
	
	@VSCommonItem$FieldKey(key = "large_picture")
	public String large_picture;
	
	/**
	 * This field is neither a FieldKey nor parceled. It stays 1 after parsing or unparceling until
	 * a post handler sets it.
	 */
	@Transient
	public int columnSpan = 1;

	/**
	 * Uses the same keys as the annotations. JSONObject.put drops a key whose String value is
	 * null.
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
	
}
