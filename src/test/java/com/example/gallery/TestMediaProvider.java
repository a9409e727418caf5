package com.example.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Test-only stand-in for the MediaStore "media" authority: one image row per file in FILES (folder
 * = parent directory, size = file length), in the asked projection, ordered by bucket id when the
 * query sorts on it. Selections are not applied; the picker passes none.
 */
public class TestMediaProvider extends ContentProvider {

    static final List<File> FILES = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<File> rows = new ArrayList<>(FILES);
        if (Media.BUCKET_ID.equals(sortOrder))
            rows.sort(Comparator.comparingInt(f -> f.getParent().hashCode()));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            File f = rows.get(i);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(Media._ID, i + 1).add(Media.DISPLAY_NAME, f.getName()).add(Media.DATE_TAKEN, f.lastModified())
                    .add(Media.DATA, f.getPath()).add(Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName())
                    .add(Media.SIZE, f.length()).add(Media.WIDTH, 8).add(Media.HEIGHT, 8)
                    .add(Media.BUCKET_ID, f.getParent().hashCode());
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
