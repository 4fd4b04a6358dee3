package com.selrenix.d.e.index;

/**
 * A translation index is a bidirectional map. <br>
 * <br>
 *
 * Converts an index from the <em>Model</em> (unsorted) index to the <em>View</em> (sorted) index, and vice-verse.
 */
public interface IndexMapper {
    /**
     * Given a Model index, returns the View index.
     */
    int toViewIndex(int modelIndex);

    /**
     * Given a View index, returns the Model index.
     */
    int toModelIndex(int viewIndex);

    /**
     * Returns the number of entries in the index.
     */
    int getCount();
}
