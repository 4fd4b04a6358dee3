/*
 * Opens the sheet window; the shared grid is built once when this class loads.
 */
package com.selrenix.sheet;

public class SheetLauncher {

    public static final Grid grid = new Grid();

    public static void main(String[] args) {
        new SheetFrame().setVisible(true);
    }
}
