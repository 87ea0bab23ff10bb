package com.lanvafen.locker.mvp.interfaces;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * Detail view contract: a ViewPager, the activity's FragmentManager and the set-up button layout.
 */
public interface WallpaperDetailMVP$ViewProvidedOps extends ContextOps {
        ViewPager getViewPager();

        FragmentManager getActivityFragmentManager();

        void showSetUpBtnLayout();
}
