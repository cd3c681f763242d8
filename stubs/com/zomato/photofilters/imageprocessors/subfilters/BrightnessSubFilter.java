// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds offset (-100 to 100) to each channel.
 */
public class BrightnessSubFilter extends SubFilter {

    private final int offset;

    public BrightnessSubFilter(int offset) {
        this.offset = offset;
    }

    @Override
    protected float map(int channel, int luma) {
        return channel + offset;
    }
}
