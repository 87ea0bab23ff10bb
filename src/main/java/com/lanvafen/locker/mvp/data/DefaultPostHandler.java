/*
 * Runs after a VSHttpListData is parsed and sets each item's columnSpan from ColumnDict using the
 * item's css. It passes 1 while the held Context is still reachable and 0 once it has been
 * collected.
 */
package com.lanvafen.locker.mvp.data;

import android.content.Context;

import com.lanvafen.locker.mvp.ColumnDict;

import java.lang.ref.WeakReference;

public class DefaultPostHandler implements VSHttpListData.PostHandler {
	
	/**
	 * Held weakly so this handler does not keep the Context alive; the constructor rejects a null
	 * Context.
	 */
	private WeakReference<Context> mContextRef;
	
	public DefaultPostHandler(Context context) {
		if (context == null) throw new NullPointerException();
		
		this.mContextRef = new WeakReference<Context>(context);
	}

	@Override
	public void onPostHandle(VSHttpListData<?> data) {
		if (data != null && data.itemList != null) {
			for (int index = 0; index < data.itemList.size(); index++) {
				VSCommonItem item = data.itemList.get(index);
				Context context = mContextRef.get();
				if (context == null) {
					item.columnSpan = ColumnDict.getSpanColumn(0, item.css);
				} else {
					item.columnSpan = ColumnDict.getSpanColumn(1, item.css);
				}
			}
		}
	}

}
