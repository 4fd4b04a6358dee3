/*
 * Starts both programs through their main methods and waits on the event queue. Then, on the event
 * thread, it finds each showing window and searches its component tree for the ButtonStrip. It
 * paints that strip off screen to check that cell (3, 2) has text pixels. Every window is disposed
 * after the test, so later tests do not find stale windows.
 */
package com.selrenix;

import static org.junit.Assert.assertTrue;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.selection.MousePositionDialog;
import com.selrenix.sheet.SheetFrame;
import com.selrenix.sheet.SheetLauncher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Both starts open their window, and the grid in it shows the cells' texts. */
public class StartTest {

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void bothStartsShowTheirCells() throws Exception {
        SheetLauncher.main(new String[0]);
        MousePositionDialog.main(new String[0]);
        // This empty task is queued after the launches, so tasks the mains already queued run
        // before the checks.
        SwingUtilities.invokeAndWait(() -> {});
        SwingUtilities.invokeAndWait(() -> {
            assertShowsText(strip(window(SheetFrame.class)));
            assertShowsText(strip(window(MousePositionDialog.class)));
        });
    }

    private static Window window(Class<?> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return w;
            }
        }
        // Failing here, rather than returning null, reports a window that never opened as the
        // cause.
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    private static ButtonStrip strip(Container c) {
        // Depth-first: a child container is searched before its later siblings, and the first
        // strip found wins. Returns null if there is none.
        for (Component child : c.getComponents()) {
            if (child instanceof ButtonStrip) {
                return (ButtonStrip) child;
            }
            if (child instanceof Container) {
                ButtonStrip found = strip((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Cell (3, 2) holds text: beside its background colour, it has pixels of another. */
    private static void assertShowsText(ButtonStrip strip) {
        BufferedImage image = new BufferedImage(strip.getWidth(), strip.getHeight(), BufferedImage.TYPE_INT_RGB);
        strip.paint(image.getGraphics());
        Rectangle cell = strip.getCellBounds(3, 2);
        // The background is sampled one pixel below the cell's top edge and two pixels in from its
        // right edge. Any pixel in the cell that differs from it counts as ink.
        int background = image.getRGB(cell.x + cell.width - 2, cell.y + 1);
        int other = 0;
        for (int x = cell.x; x < cell.x + cell.width; x++) {
            for (int y = cell.y; y < cell.y + cell.height; y++) {
                if (image.getRGB(x, y) != background) {
                    other++;
                }
            }
        }
        // More than 10 differing pixels are required, so a stray border pixel or two does not pass
        // as text.
        assertTrue("no text in " + strip.getModel().getCellValue(3, 2) + ": " + new Color(background), other > 10);
    }
}
