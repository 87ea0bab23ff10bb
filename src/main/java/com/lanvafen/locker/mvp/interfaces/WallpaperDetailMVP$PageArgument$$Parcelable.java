/*
 * Parcels WallpaperDetailMVP.PageArgument as its identity key, then its VSPage through
 * VSPage$$Parcelable, then the url string. The identity map given to read or write is passed on to
 * the VSPage wrapper. A VSPage that is shared elsewhere in the same graph is therefore written
 * once and restored as one object. The top-level writeToParcel and CREATOR paths each create their
 * own map.
 */
package com.lanvafen.locker.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvafen.locker.mvp.data.VSPage$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Backup Generated class for WallpaperDetailMVP.PageArgument
public class WallpaperDetailMVP$PageArgument$$Parcelable implements Parcelable, ParcelWrapper<WallpaperDetailMVP.PageArgument> {
   private WallpaperDetailMVP.PageArgument pageArgument;
   /**
    * Android finds this static field by the name CREATOR when it rebuilds the wrapper.
    */
   public static final Creator$$3 CREATOR = new Creator$$3();

   public WallpaperDetailMVP$PageArgument$$Parcelable(WallpaperDetailMVP.PageArgument wallpaperdetailmvp$pagearg) {
      this.pageArgument = wallpaperdetailmvp$pagearg;
   }

   /**
    * Reads the identity key; a known key returns the existing object, and any other key is
    * followed by the page and then the url.
    */
   public static WallpaperDetailMVP.PageArgument read(Parcel parcel, IdentityCollection identitymap) {
      int identity = parcel.readInt();
      WallpaperDetailMVP.PageArgument wallpaperdetailmvp$pagearg;
      if (identitymap.containsKey(identity)) {
         // A key that is reserved but has no object yet means an instance loop, which read rejects
         // with ParcelerRuntimeException.
         if (identitymap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         wallpaperdetailmvp$pagearg = (WallpaperDetailMVP.PageArgument) identitymap.get(identity);
      } else {
         // The empty PageArgument is registered before the nested VSPage read, so references back
         // to it resolve to this instance.
         int reservation = identitymap.reserve();
         wallpaperdetailmvp$pagearg = new WallpaperDetailMVP.PageArgument();
         identitymap.put(reservation, wallpaperdetailmvp$pagearg);
         // The page is read before the url because write emits it first; swapping these two calls
         // would shift every later value in the Parcel.
         wallpaperdetailmvp$pagearg.page = VSPage$$Parcelable.read(parcel, identitymap);
         wallpaperdetailmvp$pagearg.url = parcel.readString();
      }
      return wallpaperdetailmvp$pagearg;
   }

   public static void write(WallpaperDetailMVP.PageArgument wallpaperdetailmvp$pagearg, Parcel parcel, int flags, IdentityCollection identitymap) {
      // A result of -1 means this argument is new to the map, and only then are its fields
      // written.
      int existing = identitymap.getKey(wallpaperdetailmvp$pagearg);
      if (existing != -1) {
         parcel.writeInt(existing);
      } else {
         parcel.writeInt(identitymap.put(wallpaperdetailmvp$pagearg));
         // The caller's identitymap is passed on to the VSPage wrapper, so a page shared with
         // other arguments is written only once.
         VSPage$$Parcelable.write(wallpaperdetailmvp$pagearg.page, parcel, flags, identitymap);
         parcel.writeString(wallpaperdetailmvp$pagearg.url);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // Each top-level write starts a new identity map, matching the new map that createFromParcel
      // gives read.
      write(this.pageArgument, parcel, flags, new IdentityCollection());
   }

   @Override
   public WallpaperDetailMVP.PageArgument getParcel() {
      return this.pageArgument;
   }

   /**
    * Restores a page argument from a Parcel, giving read a new IdentityCollection on each call. newArray leaves
    * every element null.
    */
   public static final class Creator$$3 implements Parcelable.Creator<WallpaperDetailMVP$PageArgument$$Parcelable> {
      @Override
      public WallpaperDetailMVP$PageArgument$$Parcelable createFromParcel(Parcel parcel) {
         return new WallpaperDetailMVP$PageArgument$$Parcelable(WallpaperDetailMVP$PageArgument$$Parcelable.read(parcel, new IdentityCollection()));
      }

      @Override
      public WallpaperDetailMVP$PageArgument$$Parcelable[] newArray(int i) {
         return new WallpaperDetailMVP$PageArgument$$Parcelable[i];
      }
   }
}
