/*
 * Serializable sticker group holding a category id, a name and its stickers; it is saved as part
 * of the catalogue that SaveSerializableFile writes.
 */
package com.norsato.selfiecamera.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerCategory implements Serializable {
    public Integer catId;
    public String catName;
    public ArrayList<Sticker> stickers;

    public StickerCategory(Integer catId, String catName, ArrayList<Sticker> stickers) {
        this.catId = catId;
        this.catName = catName;
        this.stickers = stickers;
    }
}
