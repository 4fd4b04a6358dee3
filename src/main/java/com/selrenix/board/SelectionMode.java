package com.selrenix.board;

/**
* Enum to list the selection modes of the grid
*/
public enum SelectionMode
{
 /** No selection */
 NONE,
 /** Only rows may be selected */
 ROWS,
 /** Only columns may be selected */
 COLUMNS,
}
