/*
 * Collects the arguments and item class a WallpaperDetailPresenter needs. The setters return the
 * builder for chaining, and build passes the builder to the presenter constructor, which copies
 * both fields. Nothing is checked here.
 */
package com.lanvafen.locker.activity;

import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;

public class WallpaperDetailBuilder {
	WallpaperDetailMVP.Arguments<VSCommonItem> arguments;
	Class<?> itemClass;

	public WallpaperDetailPresenter build() {
		return new WallpaperDetailPresenter(this);
	}

	public WallpaperDetailBuilder setArguments(WallpaperDetailMVP.Arguments<VSCommonItem> arguments) {
		this.arguments = arguments;
		return this;
	}

	public WallpaperDetailBuilder setItemClass(Class<?> itemClass) {
		this.itemClass = itemClass;
		return this;
	}
}
