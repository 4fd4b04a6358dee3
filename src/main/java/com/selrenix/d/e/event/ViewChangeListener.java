package com.selrenix.d.e.event;

/**
 * Receives a SelectionEvent whenever the selection changes.
 */
public interface ViewChangeListener {
    void selectionChanged(SelectionEvent event);
}
