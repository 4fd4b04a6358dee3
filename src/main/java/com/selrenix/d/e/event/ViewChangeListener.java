package com.selrenix.d.e.event;

/**
 * Receives a SelectionEvent whenever the view moves or is refreshed.
 */
public interface ViewChangeListener {
    void viewChanged(SelectionEvent event);
}
