/*
 * Parcelable.Creator behind NotificationInfo.CREATOR; createFromParcel and newArray delegate to
 * helpers that call the Parcel constructor or allocate an array of nulls of the given size.
 */
package com.lanvafen.locker.module;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationInfoCreator implements Parcelable.Creator<NotificationInfo> {
	public NotificationInfo createNotificationInfo(Parcel in) {
		return new NotificationInfo(in);
	}

	public NotificationInfo[] newNotificationInfoArray(int size) {
		return new NotificationInfo[size];
	}

	@Override
	public NotificationInfo createFromParcel(Parcel source) {
		return createNotificationInfo(source);
	}

	@Override
	public NotificationInfo[] newArray(int size) {
		return newNotificationInfoArray(size);
	}
}
