/*
 * Fragment that shows one wallpaper item. It restores the item and its position from saved state
 * or from its arguments, and loads the picture sized to the screen into the second image. Taps on
 * that image go to an optional OnImageClickListener. Creating the view also writes sized URLs into
 * the item's large_picture and middle_picture fields.
 */
package com.lanvafen.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.utils.Utils;
import com.lanvafen.locker.mvp.view.LifecycleFragment;
import com.bumptech.glide.Glide;
import com.mobo.vlocker.R;

import org.parceler.Parcels;

public class WallpaperDetailFragment extends LifecycleFragment implements View.OnClickListener {

    private static final String TAG_ITEM = "TAG_ITEM";
    private static final String TAG_POSITION = "TAG_POSITION";
    private VSCommonItem item;
    private int position;
    private ImageView firstImage;
    private ImageView secondImage;
    private final boolean flag = false;
    private final String simpleName = this.getClass().getSimpleName();
    private OnImageClickListener listener;

    /**
     * Returns null for a null item. newInstance then fails at putInt, so callers must pass an
     * item.
     */
    public static Bundle toBundle(VSCommonItem item) {
        if (item == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_ITEM, Parcels.wrap(item));
        return bundle;
    }

    public static WallpaperDetailFragment newInstance(int position, VSCommonItem item) {
        Bundle bundle = toBundle(item);
        // Position shares the bundle with the item, under its own key.
        bundle.putInt(TAG_POSITION, position);
        WallpaperDetailFragment fragment = new WallpaperDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the second image gets the click handler. The first is bound so onDestroyView can clear
     * it.
     */
    private void bindViews(View rootView) {
        firstImage = (ImageView) rootView.findViewById(R.id.img1);
        secondImage = (ImageView) rootView.findViewById(R.id.img2);
        secondImage.setOnClickListener(this);
    }

    /**
     * May stay null; onClick then does nothing.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        if (R.id.img2 == view.getId()) {
            if (listener!=null) {
                listener.onImageClicked();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments. With neither, item stays null and onViewCreated loads
        // nothing.
        if (savedInstanceState!=null) {
            item = Parcels.unwrap(savedInstanceState.getParcelable(TAG_ITEM));
            position = savedInstanceState.getInt(TAG_POSITION);
        } else {
            Bundle bundle = getArguments();
            if (bundle!=null) {
                item = Parcels.unwrap(bundle.getParcelable(TAG_ITEM));
                position = bundle.getInt(TAG_POSITION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper_detail, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending Glide loads for both images are cleared with the view, so none completes into a
        // destroyed view.
        Glide.clear(firstImage);
        Glide.clear(secondImage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys onCreate reads back.
        outState.putParcelable(TAG_ITEM, Parcels.wrap(item));
        outState.putInt(TAG_POSITION, position);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (item==null) {
            return;
        }
        // System metrics give the full screen size in pixels. On a 1080x1920 screen, thumbUrl and
        // middle_picture get 1080 and 1920, and large_picture gets -1 and 1920.
        android.util.DisplayMetrics metrics =  android.content.res.Resources.getSystem().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        String thumbUrl = Utils.appendDimensionToUrl(item.picture, width, height);
        item.large_picture = Utils.appendDimensionToUrl(item.picture, -1, height);
        item.middle_picture = Utils.appendDimensionToUrl(item.picture, width, height);
        // The image loads at IMMEDIATE priority with all disk caching, into a WallpaperImageTarget
        // that toasts on failure.
        Glide.with(this)
                .load(thumbUrl)
                .priority(com.bumptech.glide.Priority.IMMEDIATE)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(new WallpaperImageTarget(this, secondImage));

    }
}
