package com.selrenix.d.e.index;

import java.util.ArrayList;
import java.util.List;

/**
 * A Translation index backed by a list of Model indices in View order.
 */
public class IndexList implements IndexMapper {
    private ArrayList<Integer> indices = new ArrayList<>();

    @Override
    public int toModelIndex(int viewIndex) {
        // An empty list returns -1 for any view index, so this check comes before the -1 test and
        // the lookup.
        if(indices.size()==0)return -1;
        // -1 passes through as "no row". Other out-of-range values throw from ArrayList.get.
        if(viewIndex==-1)return -1;
        return indices.get(viewIndex);
    }

    @Override
    public int toViewIndex(int modelIndex) {
        // This is a linear scan. The match is unique because setItems rejects duplicates; an
        // unknown index yields -1.
        for(int m = 0; m<indices.size(); ++m)
            if(indices.get(m)==modelIndex)
                return m;
        return -1;
    }

    /**
     * Set the correlations between Model and view indices. Position {@code i} in {@code order} holds
     * the Model index for View index {@code i}.
     * @throws IllegalStateException if the list contains a duplicate index
     */
    public void setItems(List<Integer> order) {
        indices.clear();
        for(Integer index: order) {
            // A contains check on each add makes this quadratic. On a duplicate, the entries added
            // before it remain.
            if(indices.contains(index))throw new IllegalStateException("Model-View-Correlation not valid. Contains duplicate index: "+index);
            indices.add(index);
        }
    }

    @Override
    public int getCount() {
        return indices.size();
    }
}
