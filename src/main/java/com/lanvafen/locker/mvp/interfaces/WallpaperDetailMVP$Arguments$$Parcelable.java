/*
 * Parcels WallpaperDetailMVP.Arguments in this order: identity key, the nested PageArgument
 * through its own wrapper, the item count and each VSCommonItem through its wrapper, and finally
 * currentIndex. One IdentityCollection is passed through every nested read and write call. An item
 * or page that is reached twice is therefore written once and restored as a single shared object.
 * read must consume values in exactly the order write produced them, so both methods have to
 * change together.
 */
package com.lanvafen.locker.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSCommonItem$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Backup Generated class for WallpaperDetailMVP.Arguments
public class WallpaperDetailMVP$Arguments$$Parcelable implements Parcelable, ParcelWrapper<WallpaperDetailMVP.Arguments> {
   private WallpaperDetailMVP.Arguments arguments;
   /**
    * Android finds this static field by the name CREATOR when it rebuilds the wrapper.
    */
   public static final Creator$$2 CREATOR = new Creator$$2();

   public WallpaperDetailMVP$Arguments$$Parcelable(WallpaperDetailMVP.Arguments wallpaperdetailmvp$arguments) {
      this.arguments = wallpaperdetailmvp$arguments;
   }

   /**
    * Reads the identity key first; a key already in the map returns the object rebuilt earlier,
    * and any other key is followed by the full field data.
    */
   public static WallpaperDetailMVP.Arguments read(Parcel parcel, IdentityCollection identitymap) {
      int identity = parcel.readInt();
      WallpaperDetailMVP.Arguments wallpaperdetailmvp$arguments;
      if (identitymap.containsKey(identity)) {
         // A key that is reserved but not yet filled means an instance loop, which read rejects
         // with ParcelerRuntimeException.
         if (identitymap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         wallpaperdetailmvp$arguments = (WallpaperDetailMVP.Arguments) identitymap.get(identity);
      } else {
         // The empty Arguments is registered under its reserved key before the nested reads, so
         // nested data that refers back to it resolves to this instance.
         int reservation = identitymap.reserve();
         wallpaperdetailmvp$arguments = new WallpaperDetailMVP.Arguments();
         identitymap.put(reservation, wallpaperdetailmvp$arguments);
         // The PageArgument is read first because write emits it first.
         wallpaperdetailmvp$arguments.pageArgument = WallpaperDetailMVP$PageArgument$$Parcelable.read(parcel, identitymap);
         int size = parcel.readInt();
         ArrayList arraylist;
         // A count of -1 restores a null list, while 0 gives an empty ArrayList, so null and empty
         // survive the round trip as different values.
         if (size < 0) {
            arraylist = null;
         } else {
            arraylist = new ArrayList(size);
            // Items share the same identitymap, so two entries holding one VSCommonItem come back
            // as one object.
            for (int i = 0; i < size; i++) {
               arraylist.add(VSCommonItem$$Parcelable.read(parcel, identitymap));
            }
         }
         wallpaperdetailmvp$arguments.items = arraylist;
         // currentIndex is read last, matching its position at the end of write.
         wallpaperdetailmvp$arguments.currentIndex = parcel.readInt();
      }
      return wallpaperdetailmvp$arguments;
   }

   public static void write(WallpaperDetailMVP.Arguments wallpaperdetailmvp$arguments, Parcel parcel, int flags, IdentityCollection identitymap) {
      // getKey returns -1 when these arguments have not been written into this map yet.
      int existing = identitymap.getKey(wallpaperdetailmvp$arguments);
      if (existing != -1) {
         parcel.writeInt(existing);
      } else {
         // put assigns the key that read will later reserve and match against.
         parcel.writeInt(identitymap.put(wallpaperdetailmvp$arguments));
         WallpaperDetailMVP$PageArgument$$Parcelable.write(wallpaperdetailmvp$arguments.pageArgument, parcel, flags, identitymap);
         // A null list is encoded as count -1 so read can restore null rather than an empty list.
         if(wallpaperdetailmvp$arguments.items == null) {
            parcel.writeInt(-1);
         } else {
            parcel.writeInt(wallpaperdetailmvp$arguments.items.size());
            // Items are written in iterator order, and read appends them in that same order, so
            // indexes and currentIndex still line up.
            Iterator iterator = wallpaperdetailmvp$arguments.items.iterator();

            while(iterator.hasNext()) {
               VSCommonItem vscommonitem = (VSCommonItem)iterator.next();
               VSCommonItem$$Parcelable.write(vscommonitem, parcel, flags, identitymap);
            }
         }

         parcel.writeInt(wallpaperdetailmvp$arguments.currentIndex);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // A new IdentityCollection per top-level write means keys are only shared within a single
      // writeToParcel call.
      write(this.arguments, parcel, flags, new IdentityCollection());
   }

   @Override
   public WallpaperDetailMVP.Arguments getParcel() {
      return this.arguments;
   }

   /**
    * Restores arguments from a Parcel, giving read a new IdentityCollection on each call. newArray only allocates
    * the array, so every element stays null.
    */
   public static final class Creator$$2 implements Parcelable.Creator<WallpaperDetailMVP$Arguments$$Parcelable> {
      @Override
      public WallpaperDetailMVP$Arguments$$Parcelable createFromParcel(Parcel parcel) {
         return new WallpaperDetailMVP$Arguments$$Parcelable(WallpaperDetailMVP$Arguments$$Parcelable.read(parcel, new IdentityCollection()));
      }

      @Override
      public WallpaperDetailMVP$Arguments$$Parcelable[] newArray(int i) {
         return new WallpaperDetailMVP$Arguments$$Parcelable[i];
      }
   }
}
