/*
 * Callback reporting an opened tool by an int type marked with the source-only OpenedType
 * annotation.
 */
package com.lanvafen.locker.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnToolOpened {
	void onOpened(@OpenedType int type);

	@Retention(RetentionPolicy.SOURCE)
	@interface OpenedType {
	}
}
