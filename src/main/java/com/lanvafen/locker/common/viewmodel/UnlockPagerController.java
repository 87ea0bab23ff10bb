/*
 * Builds the two-page unlock pager. The last page is the lock screen layer, and page 0 is the
 * password keyboard or an empty frame, chosen by the stored unlock type. Page changes, keyboard
 * callbacks and the lock view's slide gesture come back here through listeners that call
 * unlockedAction or move between pages.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvafen.locker.system.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class UnlockPagerController {

	/**
	 * Starts at -1 so the first selectPage, called with the stored type (default 0), builds the
	 * pages.
	 */
	int unlockType = -1;

	ViewPager pager;

	UnlockPagerAdapter adapter;

	private Context context;

	private ViewPager.OnPageChangeListener pageChangeListener = new UnlockPageChangeListener(this);

	private LockerMainLayer lockView;

	private PasswordKeyboardController passwordKeyboard;

	Runnable unlockedAction;

	public UnlockPagerController(Context context, ViewPager pager) {
		if (context == null || pager == null) {
			throw new NullPointerException();
		}

		this.context = context;
		this.pager = pager;

		adapter = new UnlockPagerAdapter();
		this.pager.setAdapter(adapter);
		this.pager.addOnPageChangeListener(pageChangeListener);

		setupLockViews();
	}

	/**
	 * Rebuilds only when the type changes. Type 1 reuses one keyboard created on first use; any
	 * other type gets a new empty frame. Example: the stored type changes from 0 to 1 and
	 * resetPages runs; pages become [keyboard, drawer layout] and the pager scrolls to index 1.
	 */
	private void selectPage(int type) {
		if (unlockType != type) {
			unlockType = type;

			final ViewGroup page;
			if (unlockType == 1) {
				if (passwordKeyboard == null) {
					passwordKeyboard = new PasswordKeyboardController(context);
					passwordKeyboard.setCallback(new SlideUnlockListener(this));
				}
				page = passwordKeyboard.getKeyboard();
			} else {
				page = new FrameLayout(context);
			}

			List<View> pages = new ArrayList<>(2);
			pages.add(page);
			pages.add(lockView.getDrawerLayout());
			adapter.setPages(pages);

			pager.setCurrentItem(pages.size() - 1, true);
		}
	}

	/**
	 * lockView must exist before selectPage, which puts its drawer layout on the last page.
	 */
	private void setupLockViews() {
		lockView = new LockerMainLayer(context);
		lockView.getAdapter().setDeleteHandle(new LockViewListener(this));

		final int type = PreferenceHelper.getInt(context, "key.unlock.type", 0);
		selectPage(type);
	}

	public void showLastPage() {
		if (adapter.getCount() > 0) {
			pager.setCurrentItem(adapter.getCount() - 1);
		}
	}

	public void setUnlockedAction(Runnable unlockedAction) {
		this.unlockedAction = unlockedAction;
	}

	/**
	 * On success the lock view refreshes. In either case the pager returns to the lock screen
	 * page.
	 */
	public void onUnlockResult(boolean result) {
		if (result) {
			lockView.refresh();
		}

		showLastPage();
	}

	/**
	 * Closes the drawer and returns to the lock page. Then it rebuilds the pages only if the
	 * stored unlock type has changed.
	 */
	public void resetPages() {
		lockView.closeDrawer();
		showLastPage();

		final int type = PreferenceHelper.getInt(context, "key.unlock.type", 0);
		selectPage(type);
	}

	/**
	 * Guarded because an empty adapter has no page 0.
	 */
	public void showFirstPage() {
		if (adapter.getCount() > 0) {
			pager.setCurrentItem(0);
		}
	}

	public LockerMainLayer getLockView() {
		return lockView;
	}
}
