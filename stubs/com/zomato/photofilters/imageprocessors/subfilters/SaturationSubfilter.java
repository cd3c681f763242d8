// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Moves each channel away from the pixel's grey by level; 0 gives grey, 1 changes nothing.
 */
public class SaturationSubfilter extends SubFilter {

    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    protected float map(int channel, int luma) {
        return luma + (channel - luma) * level;
    }
}
