/*
 * Builds the row view for a recycler item type, and never returns null. Both wallpaper item types
 * get a wallpaper thumbnail, the Facebook type gets a Facebook thumbnail, and any other type gets
 * a blank View.
 */
package com.lanvafen.locker.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.locker.mvp.interfaces.ViewType;
import com.lanvafen.locker.mvp.view.widget.FacebookThumbnail;
import com.lanvafen.locker.mvp.view.widget.WallpaperThumbnail;

public class ViewGeneratorImpl implements GenericRecyclerAdapter.ViewGenerator {
	private final boolean DEBUG = false;
	private final String TAG = getClass().getSimpleName();
	
	private View createFacebookThumbnail(Context context) {
		return FacebookThumbnail.create(context);
	}

	private View createWallpaperThumbnail(Context context) {
		return WallpaperThumbnail.create(context);
	}

	@Override
	public View generateView(int itemType, ViewGroup parent) {
		Context context = parent.getContext();
		View view;
		// The two wallpaper cases fall through to the same thumbnail. An unknown type gets an
		// empty View instead of causing an exception.
		switch (itemType) {
		case ViewType.TYPE_WALLPAPER_NORMAL_ITEM:
		case ViewType.TYPE_INSTALL_WALL_PAPER_AD_ITEM:
			view = createWallpaperThumbnail(context);
			break;
		case ViewType.TYPE_FACEBOOK_ITEM:
			view = createFacebookThumbnail(context);
			break;
		default:
			view = new View(context);
			break;
		}
		return view;
	}
}
