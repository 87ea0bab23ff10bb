/*
 * Wraps a VSPage so it can travel through an Android Parcel, writing and reading its seven int
 * fields in one fixed order. write first looks the instance up in an IdentityCollection. An
 * instance already written emits only its key, and read turns that key back into the same object
 * instead of building a second one. The static read and write take the map as a parameter so other
 * wrappers can share one map across a whole object graph, while writeToParcel and CREATOR each
 * start a new map at top level.
 */
package com.lanvafen.locker.mvp.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Backup Generated class for VSPage
public class VSPage$$Parcelable implements Parcelable, ParcelWrapper<VSPage> {
    /**
     * Android looks up this static field by the name CREATOR to rebuild wrappers from a Parcel.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();
    private VSPage vSPage;

    public VSPage$$Parcelable(VSPage vSPage) {
        this.vSPage = vSPage;
    }

    /**
     * Reads the identity key first; a known key returns the object already rebuilt in this map,
     * and any other key is followed by the seven fields.
     */
    public static VSPage read(Parcel parcel, IdentityCollection identitymap) {
        int identity = parcel.readInt();
        VSPage vspage;
        if (identitymap.containsKey(identity)) {
            // A key that is reserved but has no object yet signals an instance loop, and read
            // refuses it with ParcelerRuntimeException.
            if (identitymap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            vspage = (VSPage) identitymap.get(identity);
        } else {
            // The new VSPage is registered under the reserved key before its fields are read, so
            // later references to the same key resolve to this object.
            int reservation = identitymap.reserve();
            vspage = new VSPage();
            identitymap.put(reservation, vspage);
            // Field order must match write exactly: row_start, page_total, row_total, page,
            // page_size, page_previous, page_next, which differs from the declaration order in
            // VSPage.
            vspage.row_start = parcel.readInt();
            vspage.page_total = parcel.readInt();
            vspage.row_total = parcel.readInt();
            vspage.page = parcel.readInt();
            vspage.page_size = parcel.readInt();
            vspage.page_previous = parcel.readInt();
            vspage.page_next = parcel.readInt();
        }
        return vspage;
    }

    public static void write(VSPage vSPage, Parcel parcel, int flags, IdentityCollection identitymap) {
        // getKey gives -1 for an instance not yet in the map; any other value is the key written
        // earlier.
        int existing = identitymap.getKey(vSPage);
        if (existing != -1) {
            parcel.writeInt(existing);
        } else {
            // put assigns and returns the new key, which is written ahead of the fields so read
            // sees the key before the data.
            parcel.writeInt(identitymap.put(vSPage));
            parcel.writeInt(vSPage.row_start);
            parcel.writeInt(vSPage.page_total);
            parcel.writeInt(vSPage.row_total);
            parcel.writeInt(vSPage.page);
            parcel.writeInt(vSPage.page_size);
            parcel.writeInt(vSPage.page_previous);
            parcel.writeInt(vSPage.page_next);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write uses a new IdentityCollection, just as createFromParcel does for read.
        write(vSPage, parcel, flags, new IdentityCollection());
    }

    @Override
    public VSPage getParcel() {
        return this.vSPage;
    }

    /**
     * Rebuilds a wrapper from a Parcel. Each createFromParcel call starts read with a new IdentityCollection.
     */
    public static final class Creator$$1 implements Parcelable.Creator<VSPage$$Parcelable> {
        @Override
        public VSPage$$Parcelable createFromParcel(Parcel parcel) {
            return new VSPage$$Parcelable(VSPage$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public VSPage$$Parcelable[] newArray(int i) {
            return new VSPage$$Parcelable[i];
        }
    }
}
