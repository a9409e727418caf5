/*
 * Builds the collage layout catalogue and sticker categories, stores it in app-private storage and
 * filters it, and also supplies a fixed font list, all through one lazily created shared instance.
 * getFrameList reads the serialized LayoutDefMain, but on every path replaces it with a catalogue
 * built by setupFrameList, which fills a single Grid category through
 * gridAndFreeCollageSimpleFrame and adds one empty sticker category. That result is written back
 * with saveFrameList before it is returned. The count overload filters the returned object only
 * after it has been saved. Loading and saving are synchronized on the instance, so they do not
 * interleave.
 */
package com.norsato.selfiecamera.model;

import android.content.Context;

import com.norsato.selfiecamera.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SaveSerializableFile {

    /**
     * Upper bound on photos a user can pick. The largest built-in layout has nine frames, and the
     * count overload of getFrameList filters only for counts 1 to 9.
     */
    public static final int maxSelectionPhotos = 9;//max choosing images

    /**
     * Shared instance, created on the first getInstance call and then reused.
     */
    private static SaveSerializableFile saveSerializableFile;
    /**
     * Null until the first getFonts call fills and caches it.
     */
    private ArrayList<String> fonts;
    /**
     * Name of the app-private file that saveFrameList writes and getFrameList reads, so both must
     * use the same name.
     */
    private final String FILE_NAME = "FramesList";

    private SaveSerializableFile() {
    }

    public static SaveSerializableFile getInstance() {
        if (saveSerializableFile == null) saveSerializableFile = new SaveSerializableFile();
        return saveSerializableFile;
    }


    /**
     * Builds a new default catalogue on each call: one Grid category of layouts and one sticker
     * category with id 1 and an empty sticker list.
     */
    private LayoutDefMain setupFrameList(Context context) {
        ArrayList<LayoutDefinitionCategory> grid = new ArrayList<>();
        gridAndFreeCollageSimpleFrame(new ArrayList<LayoutDefinition>(), grid);
        ArrayList<StickerCategory> stickerCategories = new ArrayList<>();
        StickerCategory smiley_sticker = new StickerCategory(1, "smiley sticker", new ArrayList<Sticker>());
        stickerCategories.add(smiley_sticker);
        return new LayoutDefMain(grid, stickerCategories);
    }

    /**
     * Appends eleven layout definitions to defaultFrame, then wraps them in a Grid category
     * appended to grid. Each block assigns a new list to frames, so no two definitions share a
     * frame list. In every block the last LayoutDefinition argument equals the number of frames
     * added, for example 9 for the three-by-three block.
     */
    private void gridAndFreeCollageSimpleFrame(ArrayList<LayoutDefinition> defaultFrame, ArrayList<LayoutDefinitionCategory> grid) {
        ArrayList<Frame> frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 450.f, 600.f, 0));
        defaultFrame.add(new LayoutDefinition(0, frames, null, "2130903162", 450, 600, 1));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 450.f, 450.f, 0));
        defaultFrame.add(new LayoutDefinition(1, frames, null, "2130903158", 450, 450, 1));
        frames = new ArrayList<>();
        // The four 225 by 225 entries sit at 0 and 225 in each of the first two arguments and fill
        // the 450 by 450 size passed below.
        frames.add(new Frame(0.0f, 0.f, 225.f, 225.f, R.mipmap.pre_layout4_1));
        frames.add(new Frame(225.0f, 0.f, 225.f, 225.f, R.mipmap.pre_layout4_2));
        frames.add(new Frame(0.0f, 225.f, 225.f, 225.f, R.mipmap.pre_layout4_3));
        frames.add(new Frame(225.0f, 225.f, 225.f, 225.f, R.mipmap.pre_layout4_4));
        defaultFrame.add(new LayoutDefinition(4, frames, null, "2130903164", 450, 450, 4));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 450.f, 300.f, R.mipmap.pre_layout5_1));
        frames.add(new Frame(0.0f, 300.f, 450.f, 300.f, R.mipmap.pre_layout5_2));
        defaultFrame.add(new LayoutDefinition(2, frames, null, "2130903165", 450, 600, 2));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 300.f, 450.f, R.mipmap.pre_layout6_1));
        frames.add(new Frame(300.0f, 0.f, 300.f, 450.f, R.mipmap.pre_layout6_2));
        defaultFrame.add(new LayoutDefinition(3, frames, null, "2130903166", 600, 450, 2));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 150.f, 150.f, R.mipmap.pre_layout7_1));
        frames.add(new Frame(150.0f, 0.f, 150.f, 150.f, R.mipmap.pre_layout7_2));
        frames.add(new Frame(300.0f, 0.f, 150.f, 150.f, R.mipmap.pre_layout7_3));
        frames.add(new Frame(0.0f, 150.f, 150.f, 150.f, R.mipmap.pre_layout7_4));
        frames.add(new Frame(150.0f, 150.f, 150.f, 150.f, R.mipmap.pre_layout7_5));
        frames.add(new Frame(300.0f, 150.f, 150.f, 150.f, R.mipmap.pre_layout7_6));
        frames.add(new Frame(0.0f, 300.f, 150.f, 150.f, R.mipmap.pre_layout7_7));
        frames.add(new Frame(150.0f, 300.f, 150.f, 150.f, R.mipmap.pre_layout7_8));
        frames.add(new Frame(300.0f, 300.f, 150.f, 150.f, R.mipmap.pre_layout7_9));
        defaultFrame.add(new LayoutDefinition(5, frames, null, "2130903167", 450, 450, 9));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 150.f, 450.f, R.mipmap.pre_layout8_1));
        frames.add(new Frame(150.0f, 0.f, 150.f, 450.f, R.mipmap.pre_layout8_2));
        frames.add(new Frame(300.0f, 0.f, 150.f, 450.f, R.mipmap.pre_layout8_3));
        defaultFrame.add(new LayoutDefinition(6, frames, null, "2130903168", 450, 450, 3));
        frames = new ArrayList<>();
        // Mixed sizes: one 300 by 300 entry plus five 150 by 150 entries along the right and
        // bottom edges make up 450 by 450 (90000 plus 5 times 22500 equals 202500).
        frames.add(new Frame(0.0f, 0.f, 300.f, 300.f, R.mipmap.pre_layout9_1));
        frames.add(new Frame(300.0f, 0.f, 150.f, 150.f, R.mipmap.pre_layout9_2));
        frames.add(new Frame(300.0f, 150.f, 150.f, 150.f, R.mipmap.pre_layout9_3));
        frames.add(new Frame(300.0f, 300.f, 150.f, 150.f, R.mipmap.pre_layout9_4));
        frames.add(new Frame(150.0f, 300.f, 150.f, 150.f, R.mipmap.pre_layout9_5));
        frames.add(new Frame(0.0f, 300.f, 150.f, 150.f, R.mipmap.pre_layout9_6));
        defaultFrame.add(new LayoutDefinition(7, frames, null, "2130903169", 450, 450, 6));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 225.f, 150.f, R.mipmap.pre_layout10_1));
        frames.add(new Frame(0.0f, 150.f, 225.f, 150.f, R.mipmap.pre_layout10_2));
        frames.add(new Frame(0.0f, 300.f, 225.f, 150.f, R.mipmap.pre_layout10_3));
        frames.add(new Frame(0.0f, 450.f, 225.f, 150.f, R.mipmap.pre_layout10_4));
        frames.add(new Frame(225.0f, 0.f, 225.f, 300.f, R.mipmap.pre_layout10_5));
        frames.add(new Frame(225.0f, 300.f, 225.f, 300.f, R.mipmap.pre_layout10_6));
        defaultFrame.add(new LayoutDefinition(8, frames, null, "2130903159", 450, 600, 6));
        frames = new ArrayList<>();
        // Four 300 by 150 or 150 by 300 entries wind around a 150 by 150 centre entry at 150,150,
        // together covering 450 by 450.
        frames.add(new Frame(0.0f, 0.f, 300.f, 150.f, R.mipmap.pre_layout11_1));
        frames.add(new Frame(300.0f, 0.f, 150.f, 300.f, R.mipmap.pre_layout11_2));
        frames.add(new Frame(150.0f, 300.f, 300.f, 150.f, R.mipmap.pre_layout11_3));
        frames.add(new Frame(0.0f, 150.f, 150.f, 300.f, R.mipmap.pre_layout11_4));
        frames.add(new Frame(150.0f, 150.f, 150.f, 150.f, R.mipmap.pre_layout11_5));
        defaultFrame.add(new LayoutDefinition(9, frames, null, "2130903160", 450, 450, 5));
        frames = new ArrayList<>();
        frames.add(new Frame(0.0f, 0.f, 150.f, 150.f, R.mipmap.pre_layout12_1));
        frames.add(new Frame(150.0f, 0.f, 150.f, 150.f, R.mipmap.pre_layout12_2));
        frames.add(new Frame(300.0f, 0.f, 150.f, 450.f, R.mipmap.pre_layout12_3));
        frames.add(new Frame(0.0f, 150.f, 300.f, 300.f, R.mipmap.pre_layout12_4));
        defaultFrame.add(new LayoutDefinition(10, frames, null, "2130903161", 450, 450, 4));
        grid.add(new LayoutDefinitionCategory("Grid", defaultFrame));
    }

    /**
     * Overwrites the file with the whole serialized object graph, so LayoutDefMain and everything
     * it references must be Serializable. An IOException is printed and swallowed, so callers
     * cannot tell whether the write succeeded.
     */
    public synchronized void saveFrameList(Context context, LayoutDefMain layoutDefMain) {
        try {
            FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(layoutDefMain);
            oos.close();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Both the success path and the failure path (missing file, unreadable or incompatible data)
     * rebuild the list through setupFrameList, directly or via updateFrame. The result is then
     * written back, so every call also rewrites the file.
     */
    public synchronized LayoutDefMain getFrameList(Context context) {
        // Stays null if opening or reading fails, and the catch block branches on that.
        LayoutDefMain layoutDefMain = null;
        try (FileInputStream fis = context.openFileInput(FILE_NAME);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            layoutDefMain = (LayoutDefMain) is.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            if (layoutDefMain == null) {
                layoutDefMain = updateFrame(context, layoutDefMain);
            } else {
                layoutDefMain = setupFrameList(context);
            }
            saveFrameList(context, layoutDefMain);
            return layoutDefMain;
        }
        // Whether the read value is null or not, it is replaced, because updateFrame starts by
        // calling setupFrameList.
        if (layoutDefMain == null) {
            layoutDefMain = setupFrameList(context);
        } else {
            layoutDefMain = updateFrame(context, layoutDefMain);
        }
        saveFrameList(context, layoutDefMain);
        return layoutDefMain;
    }

    /**
     * First reassigns its argument to a new setupFrameList result. Then, for each category, it
     * gathers the definitions into tempList, removes entries according to previewPath, and
     * prepends what remains to the category with the same catName. Because it iterates over
     * layoutDefMain.categories itself, that match is the category being visited. tempList is not
     * cleared between categories, so later categories also receive entries left over from earlier
     * ones.
     */
    private LayoutDefMain updateFrame(Context context, LayoutDefMain layoutDefMain) {
        layoutDefMain = setupFrameList(context);
        ArrayList<LayoutDefinition> tempList = new ArrayList<>();
        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = layoutDefMain.categories;
        for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
            LayoutDefinitionCategory item = layoutDefinitionCategories.get(i);
            ArrayList<LayoutDefinition> layoutDefinitions = item.layoutDefinitions;
            tempList.addAll(layoutDefinitions);
            for (int j = 0; j < layoutDefinitions.size(); j++) {
                LayoutDefinition item2 = layoutDefinitions.get(j);
                if (item2.previewPath.startsWith("")) {
                    tempList.remove(item2);
                }
            }
            for (int j = 0; j < layoutDefMain.categories.size(); j++) {
                if (layoutDefMain.categories.get(j).catName.equals(item.catName)) {
                    layoutDefMain.categories.get(j).layoutDefinitions.addAll(0, tempList);
                    break;
                }
            }
        }
        return layoutDefMain;
    }

    /**
     * Fills and caches asset font paths on the first call. Every call returns the same list
     * instance, so changes a caller makes are seen by later callers.
     */
    public ArrayList<String> getFonts() {
        if (fonts == null) {
            fonts = new ArrayList<>();
            fonts.add("fonts/Abel-Regular.ttf");
            fonts.add("fonts/ComicSansMS3.TTF");
            fonts.add("fonts/Constantia Bold Italic.TTF");
            fonts.add("fonts/CooperHewitt-Book.otf");
            fonts.add("fonts/DancingScript-Regular.TTF");
            fonts.add("fonts/Monotype Corsiva.TTF");
            fonts.add("fonts/GreatVibes-Regular.ttf");
            fonts.add("fonts/BebasNeue Regular.otf");
            fonts.add("fonts/Lobster_1.3.otf");
            fonts.add("fonts/Lucian Schoenschrift CAT.ttf");
            fonts.add("fonts/PoetsenOne-Regular.otf");
            fonts.add("fonts/Courgette-Regular.TTF");
        }
        return fonts;
    }

    /**
     * Counts outside 1 to 9 return the full catalogue. The filtering runs after getFrameList has
     * already saved, so the file keeps every layout.
     */
    public LayoutDefMain getFrameList(Context context, int count) {
        LayoutDefMain frames = getFrameList(context);
        if (count > 0 && count < 10)
            filterWithImageCount(frames, count);

        return frames;
    }

    /**
     * Works in place. Each category's layoutDefinitions is replaced by a new list of only the
     * definitions whose framesCount equals count, in their original order. Categories left with no
     * definitions are dropped, so a count that matches nothing leaves categories as an empty list
     * rather than null.
     */
    private void filterWithImageCount(LayoutDefMain layoutDefMain, int count) {
        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = layoutDefMain.categories;
        ArrayList<LayoutDefinitionCategory> temp = new ArrayList<>();
        for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
            LayoutDefinitionCategory layoutDefinitionCategory = layoutDefinitionCategories.get(i);
            ArrayList<LayoutDefinition> layoutDefinitions = layoutDefinitionCategory.layoutDefinitions;
            ArrayList<LayoutDefinition> temp2 = new ArrayList<>();
            for (int j = 0; j < layoutDefinitions.size(); j++) {
                LayoutDefinition item2 = layoutDefinitions.get(j);
                if (item2.framesCount == count) {
                    temp2.add(item2);
                }
            }
            layoutDefinitionCategory.layoutDefinitions = temp2;
            if (temp2.size() > 0)
                temp.add(layoutDefinitionCategory);
        }
        layoutDefMain.categories = temp;
    }
}
