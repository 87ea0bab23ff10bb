package com.lanvafen.locker.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.a_2;

/**
 * Restores a page argument from a Parcel, giving read a new a_2 on each call. newArray leaves
 * every element null.
 */
public final class WallpaperDetailMVP$PageArgument$$Parcelable$Creator$$3 implements Parcelable.Creator<WallpaperDetailMVP$PageArgument$$Parcelable> {
   @Override
   public WallpaperDetailMVP$PageArgument$$Parcelable createFromParcel(Parcel parcel) {
      return new WallpaperDetailMVP$PageArgument$$Parcelable(WallpaperDetailMVP$PageArgument$$Parcelable.read(parcel, new a_2()));
   }

   @Override
   public WallpaperDetailMVP$PageArgument$$Parcelable[] newArray(int i) {
      return new WallpaperDetailMVP$PageArgument$$Parcelable[i];
   }
}
