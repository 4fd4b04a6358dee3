package com.selrenix.editor;

import com.selrenix.events.AbstractEventSource;

/**
 * Base for models shown in an EditableSheetView; keeps the view it belongs to.
 */
public abstract class SheetViewBase extends AbstractEventSource {
    
    /**
     * The view this model belongs to, set once by the constructor.
     */
    protected EditableSheetView editor;
    
    public SheetViewBase(EditableSheetView editor) {
        this.editor = editor;
    }
    
}
