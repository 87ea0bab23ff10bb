/*
 * Builds image URLs that request a size through w and h query parameters, and supplies the spacing
 * decoration used for two-column grids.
 */
package com.lanvafen.locker.mvp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.lanvafen.locker.mvp.view.ItemDecorations.TwoColumnItemDecoration;

import java.util.Locale;

public class Utils {

    /**
     * Appends w and h after "?", or after "&" if the URL already has a query, and writes "-" for a
     * non-positive side. For example, "a.jpg?id=1" with width 0 and height 300 gives
     * "a.jpg?id=1&w=-&h=300". When both sides are non-positive, the width branch wins and h keeps
     * the raw number.
     */
    public static String appendDimensionToUrl(String url, int width, int height) {
        String delimiter;
        if (url.contains("?")) {
            delimiter = "&";
        } else {
            delimiter = "?";
        }

        String imageUrl;
        if (width <= 0) {
            imageUrl = String.format(Locale.ENGLISH, "%s%sw=-&h=%d",
                    url, delimiter, height);
        } else {
            if (height <= 0) {
                imageUrl = String.format(Locale.ENGLISH, "%s%sw=%d&h=-",
                        url, delimiter, width);
            } else {
                imageUrl = String.format(Locale.ENGLISH, "%s%sw=%d&h=%d",
                        url, delimiter, width, height);
            }
        }
        return imageUrl;
    }

    @NonNull
    public static RecyclerView.ItemDecoration getItemDecoration(Context context, int space) {
        return new TwoColumnItemDecoration(space);
    }

}
