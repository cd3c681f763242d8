package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Replacement (stubs/) for the photo filters library: spreads each channel away from mid grey by
 * contrast; 1 changes nothing.
 */
public class ContrastSubFilter extends SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected float map(int channel, int luma) {
        return (channel - 128) * contrast + 128;
    }
}
