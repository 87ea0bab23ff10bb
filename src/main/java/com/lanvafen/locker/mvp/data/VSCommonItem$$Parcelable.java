/*
 * Writes a VSCommonItem into an Android Parcel and reads it back. An IdentityCollection tracks
 * instances, so an item met twice is written once and afterwards referenced by its integer
 * identity. The six stored fields go in a fixed order that read mirrors exactly. columnSpan is not
 * written, so an unparcelled item has its default span of 1.
 */
package com.lanvafen.locker.mvp.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for VSCommonItem
 */
public class VSCommonItem$$Parcelable implements Parcelable, ParcelWrapper<VSCommonItem> {
	public static final VSCommonItemParcelableCreator CREATOR = new VSCommonItemParcelableCreator();
	private VSCommonItem vSCommonItem;

	public VSCommonItem$$Parcelable(VSCommonItem item) {
		vSCommonItem = item;
	}

	public int describeContents() {
		return 0;
	}

	public VSCommonItem getParcel() {
		return vSCommonItem;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		VSCommonItem$$Parcelable.write(vSCommonItem, parcel, flags,
				new IdentityCollection());
	}

	public static void write(VSCommonItem item, Parcel parcel, int parcelFlags,
			IdentityCollection output) {
		// getKey returns -1 for an item not yet in this collection; for a known item only its
		// identity is written, as a back-reference.
		int identity = output.getKey(item);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(output.put(item));
			parcel.writeString(item.large_picture);
			parcel.writeInt(item.css);
			parcel.writeString(item.middle_picture);
			parcel.writeInt(item.jumpCss);
			parcel.writeString(item.id);
			parcel.writeString(item.picture);
		}
	}

	public static VSCommonItem read(Parcel parcel, IdentityCollection input) {
		int identity = parcel.readInt();
		VSCommonItem item;
		if (input.containsKey(identity)) {
			if (input.isReserved(identity)) {
				throw new ParcelerRuntimeException(
						"An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			item = (VSCommonItem) input.get(identity);
		} else {
			// The slot is reserved and filled before the fields are read; finding an identity
			// still reserved in the branch above means an instance loop, and read throws.
			int reservation = input.reserve();
			item = new VSCommonItem();
			input.put(reservation, item);
			item.large_picture = parcel.readString();
			item.css = parcel.readInt();
			item.middle_picture = parcel.readString();
			item.jumpCss = parcel.readInt();
			item.id = parcel.readString();
			item.picture = parcel.readString();
		}
		return item;
	}
}
