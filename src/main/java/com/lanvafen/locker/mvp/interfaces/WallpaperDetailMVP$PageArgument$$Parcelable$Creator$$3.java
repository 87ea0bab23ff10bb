package com.lanvafen.locker.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

/**
 * Restores a page argument from a Parcel, giving read a new IdentityCollection on each call. newArray leaves
 * every element null.
 */
public final class WallpaperDetailMVP$PageArgument$$Parcelable$Creator$$3 implements Parcelable.Creator<WallpaperDetailMVP$PageArgument$$Parcelable> {
   @Override
   public WallpaperDetailMVP$PageArgument$$Parcelable createFromParcel(Parcel parcel) {
      return new WallpaperDetailMVP$PageArgument$$Parcelable(WallpaperDetailMVP$PageArgument$$Parcelable.read(parcel, new IdentityCollection()));
   }

   @Override
   public WallpaperDetailMVP$PageArgument$$Parcelable[] newArray(int i) {
      return new WallpaperDetailMVP$PageArgument$$Parcelable[i];
   }
}
