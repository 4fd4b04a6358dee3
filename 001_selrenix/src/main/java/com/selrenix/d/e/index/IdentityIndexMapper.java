package com.selrenix.d.e.index;

import com.selrenix.ui.board.model.IndexSource;

/** Maps every index to itself; the size comes from the source. */
public class IdentityIndexMapper implements IndexMapper {
    IndexSource source;

    public IdentityIndexMapper(IndexSource source) {
        this.source = source;
    }

    @Override
    public int toModelIndex(int viewIndex) {
        // Model and View order are identical, so no range check is done. Only size() reads the
        // source.
        return viewIndex;
    }

    @Override
    public int toViewIndex(int modelIndex) {
        return modelIndex;
    }

    @Override
    public int size() {
        return source.size();
    }
}
