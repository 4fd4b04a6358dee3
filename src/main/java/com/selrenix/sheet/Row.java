/*
 * One sheet row of nine cell strings, each null until filled.
 */
package com.selrenix.sheet;

public class Row {

    public String[] cells = new String[9];
}
