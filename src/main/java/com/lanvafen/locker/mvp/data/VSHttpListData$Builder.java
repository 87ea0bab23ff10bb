package com.lanvafen.locker.mvp.data;

import java.util.List;

public class VSHttpListData$Builder {
	protected Class<?> mItemType;
	protected VSPage mPage;
	protected List mItems;
	protected VSHttpListData$PostHandler mHandler;

	/**
	 * Without setItemClass the constructor throws NullPointerException. The cast to the caller's
	 * expected type is unchecked.
	 */
	public <T extends VSHttpListData<?>> T build() {
		return (T) new VSHttpListData<VSCommonItem>(this);
	}

	public VSHttpListData$Builder setItemClass(Class<?> klass) {
		this.mItemType = klass;
		return this;
	}

	public VSHttpListData$Builder setItems(List items) {
		this.mItems = items;
		return this;
	}

	public VSHttpListData$Builder setPage(VSPage page) {
		this.mPage = page;
		return this;
	}

	public VSHttpListData$Builder setPostHandler(VSHttpListData$PostHandler handler) {
		this.mHandler = handler;
		return this;
	}
}
