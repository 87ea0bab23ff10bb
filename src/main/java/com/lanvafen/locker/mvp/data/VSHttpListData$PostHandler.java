package com.lanvafen.locker.mvp.data;

public interface VSHttpListData$PostHandler {

	/**
	 * Called from onJsonParsed once parsing is complete, so items can be adjusted in place.
	 */
	void onPostHandle(VSHttpListData<?> data);
}
