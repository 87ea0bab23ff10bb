package com.lanvafen.locker.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

/**
 * Restores arguments from a Parcel, giving read a new IdentityCollection on each call. newArray only allocates
 * the array, so every element stays null.
 */
public final class WallpaperDetailMVP$Arguments$$Parcelable$Creator$$2 implements Parcelable.Creator<WallpaperDetailMVP$Arguments$$Parcelable> {
    @Override
    public WallpaperDetailMVP$Arguments$$Parcelable createFromParcel(Parcel parcel) {
        return new WallpaperDetailMVP$Arguments$$Parcelable(WallpaperDetailMVP$Arguments$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public WallpaperDetailMVP$Arguments$$Parcelable[] newArray(int i) {
        return new WallpaperDetailMVP$Arguments$$Parcelable[i];
    }
}
