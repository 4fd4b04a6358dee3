/*
 * Lists three choices: no axis, rows, or columns.
 */
package com.selrenix.grid;

public enum Axis {

	NONE,
	ROWS,
	COLUMNS;
	
}
