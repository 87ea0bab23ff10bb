/*
 * Pager adapter over a list of prebuilt page views. setPages replaces the whole list and notifies
 * the pager, which then drops any attached view that is no longer listed.
 */
package com.lanvafen.locker.common.viewmodel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class UnlockPagerAdapter extends PagerAdapter {

	private List<View> pages;

	final void setPages(List<View> pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Before setPages runs the list is null, so the count is 0.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		if (object instanceof View) {
			// A view still in the list keeps its place. A missing one gets POSITION_NONE, so
			// destroyItem removes it from the container.
			return pages.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
