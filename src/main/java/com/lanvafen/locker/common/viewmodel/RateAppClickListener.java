/*
 * Click handler for the default ad slot. When a tool-opened listener is set, it reports id 4 and
 * then opens the store details page for a fixed package through IntentHelper. Without a listener
 * nothing happens.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.view.View;

import com.lanvafen.locker.system.IntentHelper;

class RateAppClickListener implements View.OnClickListener {

	final ToolPanelViewModel owner;

	RateAppClickListener(ToolPanelViewModel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final int blankId = 4;
		if (owner.toolOpenedListener != null) {
			owner.toolOpenedListener.onOpened(blankId);

			final Context context = owner.context;
			final String packageName = "com.example.promo";
			// The store link is the details path with the package passed as the id query
			// parameter.
			final String appLink = "https://play.google.com/store/apps/details" + "?id=" + packageName;
			IntentHelper.openUrl(context, appLink);
		}
	}
}
