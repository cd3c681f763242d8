// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Spreads each channel away from mid grey by contrast; 1 changes nothing.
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
