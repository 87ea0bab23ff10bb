/*
 * Keeps the presenter in step with the pager. On each page selection it stores the selected item's
 * wallpaper URL in the presenter's imageUrl. When the last loaded page is selected, no load is
 * running and the model has more data, it asks the presenter to load more. It reads and writes
 * presenter fields directly, so it relies on the presenter having a model by then.
 */
package com.lanvafen.locker.activity;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.interfaces.LoadType;
import com.lanvafen.locker.mvp.utils.Utils;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WallpaperDetailPresenter presenter;

	PageChangeListener(WallpaperDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		try {
			// A non-VSCommonItem item or a missing model throws here and is swallowed, leaving
			// imageUrl unchanged.
			VSCommonItem item = (VSCommonItem) presenter.model.getModel().getItem(position);
			presenter.imageUrl = item.middle_picture;
			//get screen width and height
			int width = Resources.getSystem().getDisplayMetrics().widthPixels;
			int height = Resources.getSystem().getDisplayMetrics().heightPixels;
			// Fallback URL from the full picture sized to the screen, used only when
			// middle_picture is empty.
			String midPic = Utils.appendDimensionToUrl(item.picture, width, height);
			if (TextUtils.isEmpty(presenter.imageUrl)) {
				presenter.imageUrl = midPic;
			}
		} catch (Exception ignored) {
		}

		//the model may not be ready yet; load more when the last page is selected
		try {
			if (!presenter.loading.get() && presenter.model.hasMoreDataToLoad()) {
				// For example, with 20 items loaded, selecting index 19 triggers the load.
				int position2Load = presenter.model.getModel().getListItemCount() - 1;
				if (position == position2Load) {
					presenter.loadData(LoadType.LOAD_MORE_DATA);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
