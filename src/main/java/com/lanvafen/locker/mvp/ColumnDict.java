/*
 * Maps a view type to the grid span it takes, using one table when the column count is zero and
 * another otherwise, each with its own default span.
 */
package com.lanvafen.locker.mvp;

import android.util.SparseArray;

import com.lanvafen.locker.mvp.interfaces.ViewType;

public class ColumnDict {

	public static final int DEFAULT_TWO_COLUMN_SPAN = 1;
	public static final int DEFAULT_ONE_COLUMN_SPAN = 2;
	public static final int DEFAULT_COLUMN_COUNT = 2;
	private static final SparseArray<Integer> sOneColumnDict = new SparseArray<Integer>();
	private static final SparseArray<Integer> sTwoColumnDict = new SparseArray<Integer>();
	
	static {
		sOneColumnDict.put(ViewType.TYPE_WALLPAPER_NORMAL_ITEM, 1);
		
		sTwoColumnDict.put(ViewType.TYPE_FACEBOOK_ITEM, 2);
	}
	
	/**
	 * Only zero selects the one-column table. For example, column count 0 gives 1 for
	 * TYPE_WALLPAPER_NORMAL_ITEM and 2 for unlisted types, while any nonzero count gives 2 for
	 * TYPE_FACEBOOK_ITEM and 1 for the rest.
	 */
	public static int getSpanColumn(int columnCount, int type) {
		// get span column according to column count
		if (columnCount == 0) {
			return sOneColumnDict.get(type, DEFAULT_ONE_COLUMN_SPAN);
		} else {
			return sTwoColumnDict.get(type, DEFAULT_TWO_COLUMN_SPAN);
		}
	}
}
