/*
 * Turns a wallpaper thumbnail cell into a native ad slot. The constructor hides the inherited
 * image, doubles the aspect ratio so the cell is half as tall, inflates the ad layout above the
 * parent's views and starts loading an ad. A successful load fills the title, subtitle and cover
 * image and makes the cell clickable. A failed load shows the inherited wallpaper image again.
 * Every instance is kept in a static list until the static destroy() releases the ads of all of
 * them and empties the list.
 */
package com.lanvafen.locker.mvp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.mobo.vlocker.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookThumbnail extends WallpaperThumbnail {

    private final String TAG = getClass().getSimpleName();

    public static final boolean DEBUG = false;

    /**
     * This list holds a reference to every instance created, so instances are not released until
     * destroy() clears it.
     */
    private static final List<FacebookThumbnail> sFacebookThumbnails = new ArrayList<>();

    ImageView mADImg;
    TextView mAppName, mAppDescription;
    NativeAd mNativeAd;
    View mAdContainer;
    /**
     * 显示出来的是否是真的广告
     */
    boolean isAdReally;

    public FacebookThumbnail(Context context) {
        this(context, null);
    }

    public FacebookThumbnail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cell stays unclickable until an ad has loaded.
        setClickable(false);

        mImageView.setVisibility(GONE);
        // Height is width divided by the ratio, so 0.6066176 becomes 1.2132352, and a 1080 px wide
        // cell is about 890 px tall instead of about 1780 px.
        ASPECT_RATIO = ASPECT_RATIO * 2f;

        createFacebookView();

        sFacebookThumbnails.add(this);
    }

    public static View create(Context context) {
        return new FacebookThumbnail(context);
    }

    private void createFacebookView() {
        // The ad container is added after the parent's placeholder and image, so it is drawn on
        // top of them.
        mAdContainer = LayoutInflater.from(getContext()).inflate(R.layout.facebook_native_ad_view, this, false);
        addView(mAdContainer);

        mADImg = (ImageView) mAdContainer.findViewById(R.id.ad_img);
        mAppName = (TextView) mAdContainer.findViewById(R.id.ad_title);
        mAppDescription = (TextView) mAdContainer.findViewById(R.id.ad_content);
        mADImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final View bottomView = mAdContainer.findViewById(R.id.bottomView);

        mNativeAd = new NativeAd(getContext(), getContext().getString(R.string.wallpaper_facebook_place_id));

        mNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // 加载失败直接显示死图片
                mImageView.setVisibility(VISIBLE);
                // The cell stays unclickable, and the bottom bar with the ad text is hidden, so
                // only the wallpaper image is shown.
                setClickable(false);
                bottomView.setVisibility(View.GONE);
                isAdReally = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                setClickable(true);
                // If there is no cover image, mADImg keeps whatever it already shows.
                if (mNativeAd.getAdCoverImage() != null)
                    Glide.with(getContext()).load(mNativeAd.getAdCoverImage().getUrl()).into(mADImg);
                mAppName.setText(mNativeAd.getAdTitle());
                mAppDescription.setText(mNativeAd.getAdSubtitle());
                // The ad container becomes the area that takes the ad's clicks.
                mNativeAd.registerViewForInteraction(mAdContainer);
                bottomView.setVisibility(View.VISIBLE);
                isAdReally = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        mNativeAd.loadAd();
    }

    public static void destroy() {
        if (sFacebookThumbnails != null && sFacebookThumbnails.size() > 0) {
            // Each instance's native ad is unregistered and destroyed before the list is cleared.
            for (int i = 0; i < sFacebookThumbnails.size(); i++) {
                sFacebookThumbnails.get(i).onDestroy();
            }
            sFacebookThumbnails.clear();
        }
    }

    private void onDestroy() {
        mNativeAd.unregisterView();
        mNativeAd.destroy();
        // The container reference is dropped, but mNativeAd is kept, so onDestroy must not be
        // called twice.
        if (mAdContainer != null) mAdContainer = null;
    }

    @Override
    public void bindData(Object data) {
        // While an ad is not shown, the wallpaper is bound as usual. Before any load result
        // arrives, that image loads into a view that is still hidden.
        if (!isAdReally) {
            super.bindData(data);
        }
    }
}
