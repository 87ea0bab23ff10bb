/*
 * Supplies one WallpaperDetailFragment per item of a list model to a ViewPager. The count is read
 * from the model on each call, so notifyDataSetChanged picks up newly loaded items. Every fragment
 * gets the same image click callback, which routes taps back to the presenter. This covers
 * fragments created in getItem and fragments the manager restores through instantiateItem.
 */
package com.lanvafen.locker.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.model.ListDataModel;

class WallpaperPagerAdapter<DataType extends ListDataModel>
		extends FragmentStatePagerAdapter {
	private final String tag = getClass().getSimpleName();
	private DataType model;
	private OnImageClickListener callback;

	/**
	 * Constructor
	 *
	 * @param fragmentManager
	 */
	public WallpaperPagerAdapter(FragmentManager fragmentManager, DataType model,
		OnImageClickListener callback) {
		super(fragmentManager);
		this.model = model;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null model yields zero pages instead of failing.
		return model == null ? 0 : model.getListItemCount();
	}

	@Override
	public Fragment getItem(int position) {
		if (model == null) {
			throw new NullPointerException();
		}
		Object object = model.getItem(position);
		// Only VSCommonItem entries can become pages; null or any other type throws here.
		if (object == null || !(object instanceof VSCommonItem)) {
			throw new IllegalArgumentException();
		}
		WallpaperDetailFragment fragment = WallpaperDetailFragment.newInstance(position, (VSCommonItem) object);
		fragment.setOnImageClickListener(callback);
		return fragment;
	}

	/**
	 * Fragments the manager restored after a recreation skip getItem, so the listener is set here
	 * too.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cast holds because getItem only creates WallpaperDetailFragment instances.
		WallpaperDetailFragment fragment = (WallpaperDetailFragment) super.instantiateItem(container, position);
		fragment.setOnImageClickListener(callback);
		return fragment;
	}
}
