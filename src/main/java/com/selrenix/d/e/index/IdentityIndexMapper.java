package com.selrenix.d.e.index;

import com.selrenix.events.Observable;

/** Maps every index to itself; the size comes from the source. */
public class IdentityIndexMapper implements IndexMapper {
    Observable source;

    public IdentityIndexMapper(Observable source) {
        this.source = source;
    }

    @Override
    public int toModelIndex(int viewIndex) {
        // Model and View order are identical, so no range check is done. Only getCount() reads the
        // source.
        return viewIndex;
    }

    @Override
    public int toViewIndex(int modelIndex) {
        return modelIndex;
    }

    @Override
    public int getCount() {
        return source.getRowCount();
    }
}
