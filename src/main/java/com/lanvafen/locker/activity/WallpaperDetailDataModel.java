/*
 * Joins the generic RecyclerDataModel to the detail screen's model interface and adds no
 * behaviour; the presenter builds it from the list data and HTTP strategy it creates.
 */
package com.lanvafen.locker.activity;

import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;
import com.lanvafen.locker.mvp.model.ListDataModel;
import com.lanvafen.locker.mvp.model.RecyclerDataModel;
import com.lanvafen.locker.mvp.model.strategy.ModelStrategy;

class WallpaperDetailDataModel extends RecyclerDataModel implements WallpaperDetailMVP.ModelProvidedOps {
	public WallpaperDetailDataModel(ListDataModel model, ModelStrategy strategy) {
		super(model, strategy);
	}
}
