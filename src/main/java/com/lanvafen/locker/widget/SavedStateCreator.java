package com.lanvafen.locker.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VerticalDrawerLayout.SavedState from a parcel and creates arrays of it.
 */
final class SavedStateCreator implements Parcelable.Creator<VerticalDrawerLayout.SavedState> {
        public VerticalDrawerLayout.SavedState createFromParcel(Parcel in) {
            return new VerticalDrawerLayout.SavedState(in);
        }

        public VerticalDrawerLayout.SavedState[] newArray(int size) {
            return new VerticalDrawerLayout.SavedState[size];
        }
    }
