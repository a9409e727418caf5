/*
 * A gallery image entry (id, path, last-modified time and a selection flag) that can be passed
 * between Android components as a Parcelable.
 */
package com.norsato.selfiecamera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallery implements Parcelable {
    public boolean isSelected;
    private int imgId;
    private String imgPath;
    private long lastModified;

    public Gallery(int imgId, long lastModified, String imgPath) {
        this.imgId = imgId;
        this.imgPath = imgPath;
        this.lastModified = lastModified;
    }

    /**
     * Must read the fields in the same order writeToParcel writes them (int, string, long, byte),
     * or each value lands in the wrong field.
     */
    protected Gallery(Parcel in) {
        imgId = in.readInt();
        imgPath = in.readString();
        lastModified = in.readLong();
        isSelected = in.readByte() != 0;
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild Gallery objects and arrays from a Parcel.
     */
    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgId);
        dest.writeString(imgPath);
        dest.writeLong(lastModified);
        // A Parcel has no boolean write here, so the flag is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
}
