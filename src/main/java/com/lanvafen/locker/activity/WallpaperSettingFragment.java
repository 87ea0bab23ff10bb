/*
 * Fragment for the wallpaper settings screen. It shows the current lock wallpaper behind a clock
 * and date, a back icon that finishes the activity, and a choose row handled by
 * WallpaperListClickListener. Views are bound once in onCreateView, and the wallpaper and time are
 * refreshed on each resume, so a change made in another screen shows on return.
 */
package com.lanvafen.locker.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.locker.mvp.utils.WallpaperUtils;
import com.lanvafen.locker.mvp.view.LifecycleFragment;
import com.mobo.vlocker.R;

public class WallpaperSettingFragment extends LifecycleFragment {

    private ImageView wallpaperImage;
    private TextView timeView;
    private TextView dateView;
    private final boolean flag = false;
    private final String simpleName = this.getClass().getSimpleName();

    public static WallpaperSettingFragment newInstance() {
        return new WallpaperSettingFragment();
    }

    /**
     * Uses the same format as the detail preview: 24-hour time, then date and weekday joined by
     * two spaces.
     */
    private void updateTime(Context context) {
        String time = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_24HOUR);
        timeView.setText(time);
        String date = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE);
        String week = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY);
        dateView.setText(TextUtils.concat(date, "  ", week));
    }

    private void bindViews(View view) {
        ImageView btnBack = (ImageView) view.findViewById(R.id.icon_back);
        btnBack.setOnClickListener(new BackClickListener(this));
        TextView txtHead = (TextView) view.findViewById(R.id.title_left);
        TextView txtMsg = (TextView) view.findViewById(R.id.title_center);
        // Title texts are fixed resources set at bind time.
        txtHead.setText(R.string.wallpaper_setting);
        txtMsg.setText(R.string.wallpaper_home);
        wallpaperImage = (ImageView) view.findViewById(R.id.wallpaper_image);
        timeView = (TextView) view.findViewById(R.id.time);
        dateView = (TextView) view.findViewById(R.id.date);
        // First fill of the clock; onResume fills it again.
        updateTime(getContext());

        RelativeLayout layoutChoose = (RelativeLayout) view.findViewById(R.id.btn_choose_wallpaper);
        layoutChoose.setOnClickListener(new WallpaperListClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void refreshWallpaper() {
        // A null drawable means no wallpaper is available, and the bundled lock_default_bg is
        // shown instead.
        Drawable wallpaper = WallpaperUtils.getDrawable();
        if (wallpaper!=null) {
            wallpaperImage.setImageDrawable(wallpaper);
        } else {
            wallpaperImage.setImageResource(R.drawable.lock_default_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume rather than kept, so the image matches the current wallpaper.
        refreshWallpaper();
        updateTime(getContext());
    }
}
