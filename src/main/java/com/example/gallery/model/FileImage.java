/*
 * A media item read from the MediaStore, carried between screens as a Parcelable. writeToParcel
 * writes the eleven constructor values and then the selection flag. The Parcel constructor reads
 * them back in that exact order, and CREATOR is how the platform rebuilds instances. Anyone adding
 * a field must add it at the same position on both sides.
 */
package com.example.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file row read from the MediaStore, with its selection state in the picker.
 */
public class FileImage implements Parcelable {

    public String type;
    public long id;
    public String name;
    public long dateTaken;
    public String path;
    public String folderName;
    public long duration;
    public long size;
    public int width;
    public int height;
    public int bucketId;
    public boolean isSelected;

    public FileImage(String type, long id, String name, long dateTaken, String path, String folderName,
                     long duration, long size, int width, int height, int bucketId) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.dateTaken = dateTaken;
        this.path = path;
        this.folderName = folderName;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
        this.bucketId = bucketId;
    }

    /**
     * Java evaluates the arguments left to right, so the reads match the order of writeToParcel
     * from type through bucketId.
     */
    protected FileImage(Parcel in) {
        this(in.readString(), in.readLong(), in.readString(), in.readLong(), in.readString(), in.readString(),
                in.readLong(), in.readLong(), in.readInt(), in.readInt(), in.readInt());
        // The selection flag travels last, as a single byte: 1 means selected and 0 means not.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeString(folderName);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bucketId);
        // A Parcel has no boolean write here, so the flag is stored as a byte and decoded on the
        // read side with != 0.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * The platform looks up this static field to rebuild FileImage objects and arrays from a
     * Parcel.
     */
    public static final Creator<FileImage> CREATOR = new Creator<FileImage>() {
        @Override
        public FileImage createFromParcel(Parcel in) {
            return new FileImage(in);
        }

        @Override
        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };
}
