package com.selrenix.d.e.index;

import com.selrenix.ui.board.model.IndexSource;

/** Translates Model indices to view indices, and vice-verse. */
public class WrappedIndexMapper implements IndexMapper {
    IndexSource source;

    public WrappedIndexMapper(IndexSource source) {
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
    public int size() {
        // This is the same identity mapping as IdentityIndexMapper. Only the size differs, coming
        // from wrappedSize().
        return source.wrappedSize();
    }
}
