/*
 * Loads an image through Glide as a bitmap, writes it as a JPEG to one fixed file in the app's
 * storage directory, and later reads that file back as a Drawable. setupWallpaperWithGlide reports
 * to an optional listener: onStart first, then onSuccess or onFail after the load and the
 * background save finish. getFilePath is the single place that names the file, so saving and
 * reading always agree on it.
 */
package com.lanvafen.locker.mvp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.common.StoragePaths;
import com.lanvafen.locker.mvp.OnWallpaperSetupListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperUtils {


    /**
     * path goes straight to Glide's load(String), so it accepts whatever that call accepts. The
     * method returns at once, and the outcome arrives later through the listener.
     */
    public static void setupWallpaperWithGlide(final Context context, String path, final OnWallpaperSetupListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Priority.IMMEDIATE puts this request ahead of normal-priority Glide work.
            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .priority(Priority.IMMEDIATE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onFail();
                            }
                            super.onLoadFailed(e, errorDrawable);
                            System.gc();
                        }

                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The JPEG write is handed to AppExecutor so the file I/O runs outside
                            // Glide's callback. onSuccess and onFail are therefore called from
                            // inside that runnable, not from the thread that started the load.
                            AppExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A false result from saveBitmapAsJpeg is turned into an
                                        // exception, so both it and any thrown error reach the
                                        // same onFail path.
                                        if (!saveBitmapAsJpeg(resource, getFilePath())) {
                                            throw new IOException("wallpaper not saved");
                                        }
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } catch (Exception e) {
                                        if (listener != null) {
                                            listener.onFail();
                                        }
                                    }


                                }
                            });

                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while building or starting the request.
            // Asynchronous load failures arrive through onLoadFailed instead.
            if (listener != null) {
                listener.onFail();
            }
        }

    }


    /**
     * Each save overwrites the same lockWallpaper.jpg, so only the most recent wallpaper is kept
     * on disk.
     */
    static String getFilePath() {
        return StoragePaths.getFileDir() + File.separator + "lockWallpaper.jpg";
    }


    /**
     * Writes bmp as a JPEG at quality 100 to filePath, replacing any existing file. Errors are
     * caught here; the result tells the caller whether the file was written. The stream is closed
     * in finally even when compression throws.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bmp, String filePath) {
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // Quality 100 keeps the most detail at the largest file size. The flush runs before
            // the result is returned, and a throw from compress or flush skips to the catches and
            // ends in false.
            boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return saved;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // any other failure is reported by the result
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return false;
    }

    /**
     * Returns null when no wallpaper has been saved yet. Drawable.createFromPath can also return
     * null if the file cannot be decoded.
     */
    public static Drawable getDrawable() {
        String bgPath = getFilePath();
        if (!TextUtils.isEmpty(bgPath)) {
            File file = new File(bgPath);
            if (file.exists()) {
                return Drawable.createFromPath(bgPath);
            }
        }

        return null;
    }
}
