/*
 * Receives drawer events: slide progress with its offset, opening, closing and drag state changes.
 */
package com.lanvafen.locker.widget;

import android.view.View;

public interface DrawerListener {

	void onDrawerSlide(View drawerView, float slideOffset);

	void onDrawerOpened(View drawerView);

	void onDrawerClosed(View drawerView);

	void onDrawerStateChanged(int newState);
}
