// Stand-in for MagicFilter's engine (com.seu.magicfilter, a GPU renderer): not served by any
// registry. This CPU stand-in passes the filter and beauty choices to its MagicImageView.
package com.seu.magicfilter;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicImageView;

/**
 * The engine last built is the one getInstance returns; it drives the view it was built on.
 */
public class MagicEngine {
    private static MagicEngine magicEngine;
    private final MagicImageView view;

    private MagicEngine(MagicImageView view) {
        this.view = view;
    }

    public static MagicEngine getInstance() {
        return magicEngine;
    }

    public void setFilter(MagicFilterType type) {
        MagicFilterFactory.setCurrentFilterType(type);
        view.setFilter(type);
    }

    public void setBeautyLevel(int level) {
        view.setBeautyLevel(level);
    }

    public void initMagicBeautify() {
        view.initMagicBeautify();
    }

    public void uninitMagicBeauty() {
        view.uninitMagicBeauty();
    }

    public static class Builder {
        public MagicEngine build(MagicImageView view) {
            magicEngine = new MagicEngine(view);
            return magicEngine;
        }
    }
}
