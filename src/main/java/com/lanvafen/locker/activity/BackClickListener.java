/*
 * Click handler that finishes the activity hosting its WallpaperSettingFragment. That fragment
 * attaches it to its back icon.
 */
package com.lanvafen.locker.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WallpaperSettingFragment fragment;

    BackClickListener(WallpaperSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
