/*
 * Mutable, parcelable record of one notification: package, id, post time, title, content, message
 * text, a guide marker with its index, and the PendingIntent to fire. Setters fill it field by
 * field, and writeToParcel together with the Parcel constructor, reached through CREATOR, carries
 * it across a Parcel.
 */
package com.lanvafen.locker.module;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class NotificationInfo implements Parcelable {
	private int id;
	private String packageName;
	private long postTime;
	private String title;
	private String content;
	private String messageText;
	private boolean isNewGuide;
	/**
	 * Stays -1 until an index is set; setNewGuide always writes the flag and the index together.
	 */
	private int newGuideIndex = -1;
	private PendingIntent pendingIntent;

	public NotificationInfo() {
	}

	@Override
	public String toString() {
		return "NotificationInfo{" +
				"mId=" + id +
				", mPackageName='" + packageName + '\'' +
				", mPostTime=" + postTime +
				", mTitle='" + title + '\'' +
				", mContent='" + content + '\'' +
				", mAMsgText='" + messageText + '\'' +
				", mIsNewGuide=" + isNewGuide +
				", mNewGuideIndex=" + newGuideIndex +
				", mPendingIntent=" + pendingIntent +
				'}';
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Flag and index are set in one call, so no setter changes one without the other.
	 */
	public void setNewGuide(boolean isNewGuide, int newGuideIndex) {
		this.isNewGuide = isNewGuide;
		this.newGuideIndex = newGuideIndex;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setMessageText(String text) {
		this.messageText = text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMessageText() {
		return messageText;
	}

	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isNewGuide() {
		return isNewGuide;
	}

	public int getNewGuideIndex() {
		return newGuideIndex;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here must match the Parcel constructor exactly, since a Parcel stores values
		// by position, not by name.
		out.writeInt(id);
		out.writeString(packageName);
		out.writeLong(postTime);
		out.writeString(title);
		out.writeString(content);
		out.writeString(messageText);
		// The flag travels as byte 1 or 0; the reader treats any nonzero byte as true.
		out.writeByte((byte) (isNewGuide ? 1 : 0));
		out.writeInt(newGuideIndex);
		// The flags are passed on so the PendingIntent is written with the same write options.
		out.writeParcelable(pendingIntent, flags);
	}

	protected NotificationInfo(Parcel in) {
		id = in.readInt();
		packageName = in.readString();
		postTime = in.readLong();
		title = in.readString();
		content = in.readString();
		messageText = in.readString();
		isNewGuide = in.readByte() != 0;
		newGuideIndex = in.readInt();
		// PendingIntent's own class loader is used to rebuild the intent from the parcel.
		pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
	}

	public static final Creator<NotificationInfo> CREATOR = new NotificationInfoCreator();

}
