/*
 * Wallpaper preview activity that acts as the view for a WallpaperDetailMVP presenter. It supplies
 * the ViewPager, fragment manager and context, and forwards lifecycle and activity-result events.
 * Arguments are read from saved state on recreation and from the launching intent otherwise, and
 * are unwrapped before super.onCreate; the presenter is built only after super.onCreate returns. A
 * clock and date sit over the preview, and showSetUpBtnLayout toggles a set-up button bar.
 */
package com.lanvafen.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.activity.base.BaseActivity;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;
import com.bumptech.glide.Glide;
import com.mobo.vlocker.R;

import java.util.Observable;
import java.util.Observer;

import org.parceler.Parcels;

public class WallpaperDetailActivity extends BaseActivity implements WallpaperDetailMVP.ViewProvidedOps, Observer {

    /**
     * Key for both the launch extra and the saved-state entry, so onCreate reads either source the
     * same way.
     */
    static final String TAG_ARGUMENTS = "TAG_ARGUMENTS";
    private ViewPager pager;
    private TextView timeView;
    private TextView dateView;
    /**
     * When false, showSetUpBtnLayout leaves the bar as it is.
     */
    boolean canShowSetUp = true;

    /**
     * Null arguments throw NullPointerException here, so a missing extra in onCreate only happens
     * if the intent was built elsewhere.
     */
    public static Intent newIntent(Context context,WallpaperDetailMVP.Arguments<VSCommonItem> arguments) {
        Intent intent = new Intent(context, WallpaperDetailActivity.class);
        if (arguments==null) {
            throw new NullPointerException();
        }
        intent.putExtra(TAG_ARGUMENTS, Parcels.wrap(arguments));
        return intent;
    }

    private WallpaperDetailMVP.Arguments<VSCommonItem> arguments = null;

    /**
     * The presenter gets onCreate before onAttachView. onDestroy undoes these in reverse:
     * onDetachView, then the presenter's onDestroy.
     */
    private void initPresenter(){
        presenter = new WallpaperDetailBuilder()
                .setArguments(arguments)
                .setItemClass(VSCommonItem.class)
                .build();
        presenter.onCreate(this);
        presenter.onAttachView(this);
    }

    /**
     * Null before initPresenter and after onDestroy, which is why onPause and onResume check it.
     */
    WallpaperDetailMVP.PresenterViewOps presenter = null;

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is read first so recreation uses what onSaveInstanceState wrote. If neither
        // source has the entry, NullPointerException is thrown before super.onCreate runs.
        Parcelable wrappedArguments = null;
        if (savedInstanceState!=null) {
            wrappedArguments = savedInstanceState.getParcelable(TAG_ARGUMENTS);
        } else {
            Intent intent = getIntent();
            if (intent!=null) {
                wrappedArguments = intent.getParcelableExtra(TAG_ARGUMENTS);
            }
        }
        if (wrappedArguments==null) {
            throw new NullPointerException();
        }
        arguments = Parcels.unwrap(wrappedArguments);
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // After the presenter is torn down and dropped, Glide's memory cache is emptied and a
        // garbage collection is requested to free loaded images.
        super.onDestroy();
        if (presenter!=null) {
            presenter.onDetachView();
            presenter.onDestroy();
            presenter = null;
        }
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pageEnd here pairs with pageStart in onResume.
        AnalyticsTracker.pageEnd(this);
        if (presenter!=null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.pageStart(this);
        if (presenter!=null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when arguments is null, in which case a recreated activity falls back to the
        // intent.
        if (arguments!=null) {
            outState.putParcelable(TAG_ARGUMENTS, Parcels.wrap(arguments));
        }
    }


    private LinearLayout setUpBtnLayout;
    private TextView cancelButton;
    private TextView setUpButton;
    TextView setUpMsgView;
    boolean setUpFailed;

    @Override
    protected void initViews(Bundle bundle) {
        pager = (ViewPager) findViewById(R.id.viewPager);
        timeView = (TextView) findViewById(R.id.time);
        dateView = (TextView) findViewById(R.id.date);
        setUpMsgView = (TextView) findViewById(R.id.set_up_msg);
        // The message and button bar start INVISIBLE, keeping their layout space. The bar appears
        // only through showSetUpBtnLayout.
        setUpMsgView.setVisibility(View.INVISIBLE);
        setUpBtnLayout = (LinearLayout) findViewById(R.id.set_up_btn_layout);
        setUpBtnLayout.setVisibility(View.INVISIBLE);
        cancelButton = (TextView) findViewById(R.id.btn_set_up_cancel);
        setUpButton = (TextView) findViewById(R.id.btn_set_up);
        // The clock is filled once here; nothing in this class refreshes it later.
        updateTimeAndDate();
        cancelButton.setOnClickListener(new CancelSetupClickListener(this));
        setUpButton.setOnClickListener(new SetupWallpaperClickListener(this));
    }

    /**
     * Time is shown in 24-hour form. Date and weekday are formatted by separate calls and joined
     * with two spaces, date first.
     */
    private void updateTimeAndDate() {
        String time = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_24HOUR);
        timeView.setText(time);
        String date = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE);
        String week = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY);

        dateView.setText(TextUtils.concat(date,"  ",week));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_wallpaper_detail);
    }

    @Override
    public void showSetUpBtnLayout() {
        // Each call flips the bar between VISIBLE and INVISIBLE. Nothing happens while
        // canShowSetUp is false or before initViews has found the layout.
        if (canShowSetUp && setUpBtnLayout != null) {
            if (setUpBtnLayout.getVisibility() == View.VISIBLE) {
                setUpBtnLayout.setVisibility(View.INVISIBLE);
            } else {
                setUpBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Observer notifications have no effect on this activity.
     */
    @Override
    public void update(Observable observable, Object data) {

    }
}
