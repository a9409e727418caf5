package com.norsato.magic.helper;

import com.norsato.selfiecamera.R;
import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * The filter types the lists and swipes step through, NONE first, and a name for each.
 */
public class FilterTypeHelper {
    public static final MagicFilterType[] types = MagicFilterType.values();

    /** Names in the order of types. */
    private static final int[] names = {R.string.filter_none, R.string.filter_warm, R.string.filter_cool,
            R.string.filter_sepia, R.string.filter_mono, R.string.filter_vivid, R.string.filter_fade,
            R.string.filter_rose, R.string.filter_lime, R.string.filter_night, R.string.filter_sunny,
            R.string.filter_blush, R.string.filter_ocean, R.string.filter_autumn, R.string.filter_dusk,
            R.string.filter_film, R.string.filter_noir, R.string.filter_glow};

    public static int FilterType2Name(MagicFilterType filterType) {
        return names[filterType.ordinal()];
    }
}
