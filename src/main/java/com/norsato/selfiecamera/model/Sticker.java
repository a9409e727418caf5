package com.norsato.selfiecamera.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;
import com.bumptech.glide.Glide;

import java.io.Serializable;

/**
 * Serializable because sticker categories are stored inside LayoutDefMain when the list is saved.
 */
public class Sticker implements Serializable {
    public Integer id;
    public Integer catId;
    public String catName;
    public String path;
    public boolean isDownloading;
    public int progress;

    public Sticker(Integer id, Integer catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    /**
     * Only a non-empty all-digit path is loaded, as a resource id. Any other path leaves the view
     * unchanged. Digit strings beyond int range make parseInt throw.
     */
    public void setImage(ImageView image, Context context) {
        if (!TextUtils.isEmpty(path) && TextUtils.isDigitsOnly(path)) {
            Glide.with(context)
                    .load(Integer.parseInt(path))
                    .placeholder(R.color.graydark)
                    .into(image);
        }
    }

    /**
     * Copies only the mutable state. The id and category fields stay as they are.
     */
    public void updateValues(Sticker sticker) {
        this.path = sticker.path;
        this.isDownloading = sticker.isDownloading;
        this.progress = sticker.progress;
    }
}
