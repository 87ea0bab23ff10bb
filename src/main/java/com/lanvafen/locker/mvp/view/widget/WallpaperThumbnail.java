/*
 * Defines a recycler adapter cell that shows a wallpaper image. A placeholder icon sits at the
 * bottom with the image above it, and a ripple drawable is set as the foreground. The cell's
 * height is always derived from its width through ASPECT_RATIO. bindData loads a URL sized to the
 * screen width, and recycle clears the remembered item so the next bind loads again.
 */
package com.lanvafen.locker.mvp.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvafen.locker.mvp.GenericRecyclerAdapter;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobo.vlocker.R;

public class WallpaperThumbnail extends FrameLayout implements GenericRecyclerAdapter.ViewBinder {

    protected ImageView mImageView;

    /**
     * Width divided by height. For example, 1080 / 0.6066176 gives a height of about 1780 px.
     */
    protected float ASPECT_RATIO = 0.6066176f;

    private VSCommonItem mItem;

    private final String TAG = getClass().getSimpleName();
    private final boolean DEBUG = false;

    public WallpaperThumbnail(Context context) {
        this(context, null);
    }

    public WallpaperThumbnail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);

        // The foreground is set before any children are added, so the ripple draws above every
        // child.
        setupForeground(context);

        addPlaceHolder(context);
        /*
         * ！注意：图片一定要盖在place holder之上
         */
        mImageView = new ImageView(context);
        addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void addPlaceHolder(Context context) {
        ImageView placeHolder = new ImageView(context);
        placeHolder.setImageResource(R.drawable.ic_list_default);
        placeHolder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(placeHolder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static View create(Context context) {
        return new WallpaperThumbnail(context);
    }

    /**
     * 添加点击波纹效果
     */
    private void setupForeground(Context context) {
        // If the theme attribute cannot be resolved, the exception is printed and the cell simply
        // has no ripple foreground.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{
                    android.R.attr.selectableItemBackground});
            int backgroundResource = typedArray.getResourceId(0, 0);
            setForeground(ContextCompat.getDrawable(getContext(), backgroundResource));

            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object data) {
        // Null data and data that is not a VSCommonItem are ignored, and the current image is left
        // as it is.
        if (data != null && data instanceof VSCommonItem) {
            VSCommonItem item = (VSCommonItem) data;

            // Binding the same instance again is skipped by identity, which avoids a reload while
            // the item is unchanged.
            if (item == mItem) {
                return;
            }
            mItem = item;

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            // The size is taken from the screen width rather than this view's width, so every cell
            // requests the same dimensions.
            int height = (int) (width / ASPECT_RATIO);

            String url = Utils.appendDimensionToUrl(item.picture, width, height);

            // Glide caches both the original and the resized image on disk, crops to fill the
            // view, and cross-fades from the placeholder.
            Glide.with(getContext()).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(mImageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passed in is ignored and replaced by an exact height of the measured
        // width divided by ASPECT_RATIO.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ASPECT_RATIO),
                        MeasureSpec.EXACTLY));
    }

    @Override
    public void recycle() {
        // Forgetting the item makes the next bindData load the image even if the same item is
        // bound again.
        mItem = null;
    }
}
