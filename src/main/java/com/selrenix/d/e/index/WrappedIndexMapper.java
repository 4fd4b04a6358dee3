package com.selrenix.d.e.index;

import com.selrenix.events.Observable;

/** Translates Model indices to view indices, and vice-verse. */
public class WrappedIndexMapper implements IndexMapper {
    Observable source;

    public WrappedIndexMapper(Observable source) {
        this.source = source;
    }

    @Override
    public int toModelIndex(int viewIndex) {
        return viewIndex;
    }

    @Override
    public int toViewIndex(int modelIndex) {
        return modelIndex;
    }

    @Override
    public int getCount() {
        // This is the same identity mapping as IdentityIndexMapper. Only the size differs, coming
        // from the source's column count.
        return source.getColumnCount();
    }
}
