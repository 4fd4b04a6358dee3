package com.selrenix.editor;

import com.selrenix.grid.board.model.AbstractBoardModel;

/**
 * Base for models shown in an EditableSheetView; keeps the view it belongs to.
 */
public abstract class SheetViewBase extends AbstractBoardModel {
    
    /**
     * The view this model belongs to, set once by the constructor.
     */
    protected EditableSheetView editor;
    
    public SheetViewBase(EditableSheetView editor) {
        this.editor = editor;
    }
    
}
