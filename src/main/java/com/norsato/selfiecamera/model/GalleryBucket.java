/*
 * Groups FileImage items under one folder name and preview path. The constructor leaves files and
 * countItem for the caller to fill.
 */
package com.norsato.selfiecamera.model;

import com.example.gallery.model.FileImage;

import java.util.ArrayList;

public class GalleryBucket {
    public int countItem;
    public ArrayList<FileImage> files;
    public String folderName;
    public String previewPath;

    public GalleryBucket(String folderName, String previewPath) {
        this.folderName = folderName;
        this.previewPath = previewPath;
    }
}
