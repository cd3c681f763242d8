package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Replacement (stubs/) for the photo filters library: moves each channel away from the pixel's
 * grey by level; 0 gives grey, 1 changes nothing.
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
