/*
 * Single callback that passes a selected photofilters Filter to the implementer.
 */
package com.obrinor.photoeditor.interfaces;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterListFragmentListener {
    void onFilterSelected(Filter filter);
}
