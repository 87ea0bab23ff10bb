package com.lanvafen.locker.mvp.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

/**
 * Rebuilds a wrapper from a Parcel. Each createFromParcel call starts read with a new IdentityCollection.
 */
public final class VSPage$$Parcelable$Creator$$1 implements Parcelable.Creator<VSPage$$Parcelable> {
    @Override
    public VSPage$$Parcelable createFromParcel(Parcel parcel) {
        return new VSPage$$Parcelable(VSPage$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public VSPage$$Parcelable[] newArray(int i) {
        return new VSPage$$Parcelable[i];
    }
}
