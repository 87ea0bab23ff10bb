/*
 * Serves as CREATOR for the item wrapper. Each createFromParcel starts a fresh IdentityCollection,
 * reads one item with VSCommonItem$$Parcelable.read and wraps it.
 */
package com.lanvafen.locker.mvp.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

/**
 * Parcelable Creator
 */
public final class VSCommonItemParcelableCreator implements Parcelable.Creator<VSCommonItem$$Parcelable> {

    @Override
    public VSCommonItem$$Parcelable createFromParcel(Parcel parcel) {
        return new VSCommonItem$$Parcelable(VSCommonItem$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public VSCommonItem$$Parcelable[] newArray(int size) {
        return new VSCommonItem$$Parcelable[size];
    }

}
