/*
 * Holds one page of a list response. parse reads a JSON string into msg, extra, paging data and a
 * list of items of the configured class; onJsonParsed then passes the result to an optional
 * PostHandler. The item class comes from a Builder, and the constructor that takes a Builder
 * throws if none was set. Merging and appending add to the existing list, while initData empties
 * the object for reuse.
 */
package com.lanvafen.locker.mvp.data;

import com.lanvafen.locker.mvp.interfaces.ViewType;
import com.lanvafen.locker.mvp.model.HttpListDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VSHttpListData<T extends VSCommonItem> implements HttpListDataModel {

	private final boolean DEBUG = false;

	private final String TAG = getClass().getSimpleName();

	public List<T> itemList;

	public String msg;

	public String extra;

	public VSPage page;

	public long time;

	/**
	 * parse creates one instance of this class per JSON element with newInstance, so it needs an
	 * accessible no-argument constructor.
	 */
	private Class<T> mItemType;

	private PostHandler mPostHandler;

	private long mRequestDuration;

	private long mRequestParseDuration;

	private long mParseDuration;

	public VSHttpListData() {
		page = new VSPage();
		itemList = new ArrayList<T>();
	}

	public VSHttpListData(Builder b) {
		this();
		this.mItemType = (Class<T>) b.mItemType;
		this.mPostHandler = b.mHandler;
		if (b.mPage != null) {
			this.page = b.mPage;
		}
        
		if (b.mItems != null) {
			this.itemList = b.mItems;
		}

		if (this.mItemType == null)
			throw new NullPointerException("mItemType must not be null!");
	}

	/**
	 * An element that fails to parse is dropped silently, so the list can end up shorter than the
	 * JSON array.
	 */
	private void parseDataArray(JSONArray dataArray) {
		for (int i = 0; i < dataArray.length(); i++) {
			try {
				T fromJsonObject = VSCommonItemConverter.parse(
						dataArray.getJSONObject(i), mItemType);
				itemList.add(fromJsonObject);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void appendItemData(int position, Object item) {
		itemList.add(position, (T) item);
	}

	@Override
	public void copy(Object src) {
		// Merges src into this object: the scalar fields are overwritten, but src's items are
		// appended after the current ones.
		if (src != null && src instanceof VSHttpListData) {
			VSHttpListData<T> tmp = (VSHttpListData<T>) src;
			this.msg = tmp.getMsg();
			this.time = tmp.getTime();
			this.page.copy(tmp.getVSPage());
			this.itemList.addAll(tmp.getItemList());
			this.extra = tmp.getExtra();
		}
	}

	@Override
	public int getCurrentPage() {
		return page.page;
	}

	@Override
	public String getExtra() {
		return extra;
	}

	@Override
	public Object getItem(int index) {
		VSCommonItem item = null;
		try {
			item = itemList.get(index);
		} catch (NullPointerException e) {
		}
		return item;
	}

	@Override
	public List<T> getItemList() {
		return itemList;
	}

	@Override
	public int getItemType(int index) {
		// Uses the item's css as its view type; any failure, such as a bad index, falls back to
		// TYPE_UNKNOWN.
		int type = ViewType.TYPE_UNKNOWN;
		try {
			type = itemList.get(index).css;
		} catch (Exception e) {
		}
		return type;
	}

	@Override
	public int getListItemCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public String getMsg() {
		return this.msg;
	}

	@Override
	public long getParseDuration() {
		return mParseDuration;
	}

	public PostHandler getPostHandler() {
		return mPostHandler;
	}

	@Override
	public long getRequestDuration() {
		return mRequestDuration;
	}

	@Override
	public long getRequestParseDuration() {
		return mRequestParseDuration;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public VSPage getVSPage() {
		return page;
	}

	@Override
	public boolean hasMoreToLoad() {
		if (itemList != null) {
			// More pages exist only while page is below page_next: page 2 with page_next 3 gives
			// true, and page 3 with page_next 3 gives false.
			if (page != null && page.page < page.page_next) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void initData() {
		this.msg = null;
		this.time = 0;
		this.page.initData();
		// The item class and the post handler are kept, so the object can be parsed again.
		this.itemList.clear();
		this.extra = null;
	}

	@Override
	public void onDestroy() {

	}

	public void onFinishParse() {

	}

	@Override
	public void onJsonParsed() {
		// The post handler runs only from here, never from parse, so it sees the items only if
		// parse has already run.
		if (mPostHandler != null) {
			mPostHandler.onPostHandle(this);
		}
	}

	public void parse(String result) {
		try {
			/**
			 * 1.parse root structure : msg,data
			 */
			JSONObject baseObj = new JSONObject(result);
			if (baseObj.has("msg")) {
				this.msg = baseObj.getString("msg");
			}

			// The data value is either an object holding extra_data, paging and a nested data
			// array, or the item array itself.
			if (baseObj.has("data")) {
				Object dataObj = baseObj.get("data");
				if (dataObj instanceof JSONObject) {
					/**
					 * 2.parse data object
					 */
					JSONObject dataJsonObj = baseObj.getJSONObject("data");

					/**
					 * extra
					 */
					if (dataJsonObj.has("extra_data")) {
						extra = dataJsonObj.getString("extra_data");
					}

					/**
					 * paging
					 */
					if (dataJsonObj.has("paging")) {
						page.parse(dataJsonObj.getJSONObject("paging"));
					}

					/**
					 * item list
					 */
					if (dataJsonObj.has("data")) {
						// A nested item array replaces the list, discarding any items supplied
						// through the Builder; a bare array at the root instead appends to the
						// current list.
						itemList = new ArrayList<T>();
						JSONArray jsonData = dataJsonObj.getJSONArray("data");
						this.parseDataArray(jsonData);
					}
				} else if (dataObj instanceof JSONArray) {

					parseDataArray((JSONArray) dataObj);

				}
			}

			onFinishParse();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// time is stamped even when parsing threw, so it marks the last attempt rather than a
		// successful parse.
		time = System.currentTimeMillis();
	}

	@Override
	public void setParseDuration(long parseDuration) {
		mParseDuration = parseDuration;
	}

	@Override
	public void setRequestDuration(long requestDuration) {
		mRequestDuration = requestDuration;
	}

	@Override
	public void setRequestParseDuration(long requestParseDuration) {
		mRequestParseDuration = requestParseDuration;
	}

	public static class Builder {
		protected Class<?> mItemType;
		protected VSPage mPage;
		protected List mItems;
		protected PostHandler mHandler;

		public <T extends VSHttpListData<?>> T build() {
			// Always builds a VSHttpListData<VSCommonItem> and casts it to T without a check; the
			// constructor throws NullPointerException if setItemClass was not called.
			return (T) new VSHttpListData<VSCommonItem>(this);
		}

		public Builder setItemClass(Class<?> klass) {
			this.mItemType = klass;
			return this;
		}

		public Builder setItems(List items) {
			this.mItems = items;
			return this;
		}

		public Builder setPage(VSPage page) {
			this.mPage = page;
			return this;
		}

		public Builder setPostHandler(PostHandler handler) {
			this.mHandler = handler;
			return this;
		}
	}

	public interface PostHandler {

		void onPostHandle(VSHttpListData<?> data);
	}
}
