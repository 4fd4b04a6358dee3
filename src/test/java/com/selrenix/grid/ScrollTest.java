/*
 * Drives a ButtonStrip inside a real window through wheel events, scroll-bar values, key presses,
 * painting and edge drags, and checks the offset, bar visibility and bar maxima that result. Each
 * test first calls open, which builds the window on the event thread, shows it and takes the
 * ButtonStrip from the content pane into strip; close disposes the window after every test. All
 * Swing work goes through edt or get, which run on the event thread and rethrow the failure raised
 * there, so an assertion inside those lambdas fails the test normally. flush and the polling loop
 * wait for work that the window system delivers later.
 */
package com.selrenix.grid;

import static java.awt.event.InputEvent.*;
import static org.junit.Assert.*;

import com.selrenix.board.AutoHideScrollBar;
import com.selrenix.selection.MousePositionDialog;
import com.selrenix.sheet.SheetFrame;
import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import javax.swing.*;
import javax.swing.event.ChangeEvent;
import org.junit.After;
import org.junit.Test;

/** The wheel, the two bars, fixed rows and columns, and edge scrolling during a drag. */
public class ScrollTest {

    /**
     * Null until open runs, which is why close checks it before disposing.
     */
    private Window window;
    /**
     * Set by open only from the content pane's direct children, so it stays null if the strip sits
     * deeper.
     */
    private ButtonStrip strip;

    @After
    public void close() throws Throwable {
        edt(() -> { if (window != null) window.dispose(); });
    }

    @Test
    public void wheelScrollsShiftSidewaysCtrlMetaNot() throws Throwable {
        open(MousePositionDialog::new);
        edt(() -> {
            // wheel resets the offset to the origin before each event, so the four results don't
            // build on each other.
            assertEquals(new Point(0, 96), wheel(0)); // 3 x 2 units of 16 px
            // Shift turns the same 3 × 2 unit rotation into a sideways move of the same 96 px,
            // while Ctrl and Meta leave the offset at the origin.
            assertEquals(new Point(96, 0), wheel(SHIFT_DOWN_MASK));
            assertEquals(new Point(), wheel(CTRL_DOWN_MASK));
            assertEquals(new Point(), wheel(META_DOWN_MASK));
        });
    }

    @Test
    public void barsShowAndMoveTheViewAndHideWhenAllFits() throws Throwable {
        open(SheetFrame::new);
        // Only the bar references are taken off the event thread; their state is read later
        // through edt or get.
        JScrollBar h = strip.getHorizontalScrollBar(), v = strip.getVerticalScrollBar();
        edt(() -> {
            strip.setOffset(new Point(70, 90));
            assertEquals(new Point(70, 90), new Point(h.getValue(), v.getValue()));
            // Each bar's visible amount equals the strip's own size, so the strip acts as its own
            // viewport.
            assertEquals(strip.getSize(), new Dimension(h.getVisibleAmount(), v.getVisibleAmount()));
            h.setValue(100); // a drag or a click on the bar
            v.setValue(120);
            assertEquals(new Point(100, 120), strip.getOffset());
            // Values outside the range are clamped: -5 gives 0, and MAX_VALUE gives preferred
            // height minus height, the largest offset that still fills the view.
            h.setValue(-5);
            v.setValue(Integer.MAX_VALUE);
            assertEquals(new Point(0, strip.getPreferredHeight() - strip.getHeight()), strip.getOffset());
            h.setValue(Integer.MAX_VALUE);
            assertEquals(strip.getPreferredWidth() - strip.getWidth(), strip.getOffset().x);
            assertTrue(v.isVisible());
            // Enlarging the window until everything fits should hide the vertical bar, but the
            // resize reaches the strip asynchronously.
            window.setSize(1200, 900);
            window.validate();
        });
        // Polls for at most 100 × 20 ms = 2 s before the assertion below decides.
        for (int i = 0; i < 100 && get(v::isVisible); i++) Thread.sleep(20); // the resize arrives from the window system
        assertFalse(get(v::isVisible));
        // A row of 400 px must make the bar visible again without any resize; get runs after this
        // call on the event thread, so it reads the state the change left.
        edt(() -> strip.getModel().setRowHeight(0, 400)); // a model change, no resize
        assertTrue(get(v::isVisible));
        edt(() -> { strip.getModel().setRowHeight(0, 24); window.setSize(800, 500); window.validate(); });
        // Two empty passes of the event thread let the queued resize and the layout it triggers
        // finish before the bar is read.
        flush();
        assertTrue(get(v::isVisible));
    }

    @Test
    public void keysToTheLastCellAndBackLeaveTheViewWhereItStarted() throws Throwable {
        open(SheetFrame::new);
        edt(() -> {
            strip.select(new com.selrenix.tools.Cell(0, 0));
            // Ctrl+End, End, Ctrl+Home, Home, in that order, starting from cell (0, 0); each pair
            // holds the key code first and the modifiers second.
            for (int[] k : new int[][] {{KeyEvent.VK_END, CTRL_DOWN_MASK}, {KeyEvent.VK_END, 0}, {KeyEvent.VK_HOME, CTRL_DOWN_MASK},
                    {KeyEvent.VK_HOME, 0}}) {
                strip.dispatchEvent(new KeyEvent(strip, KeyEvent.KEY_PRESSED, 0, k[1], k[0], KeyEvent.CHAR_UNDEFINED));
                // After either End key the view must be scrolled down (y > 0), and after either
                // Home key y must be back at 0.
                assertEquals(k[0] == KeyEvent.VK_END, strip.getOffset().y > 0);
            }
            assertEquals(new Point(), strip.getOffset()); // the grid lines above and left of (0, 0) show
        });
    }

    @Test
    public void fixedRowsAndColumnsStayWhileTheRestScrolls() throws Throwable {
        open(MousePositionDialog::new);
        edt(() -> {
            Point end = strip.getFixedAreaEnd();
            // The fixed area ends at column 1's left edge and row 2's top, so the dialog starts
            // with one fixed column and two fixed rows.
            assertEquals(new Point(strip.getCellX(1), strip.getCellY(2)), end);
            int w = strip.getWidth(), ht = strip.getHeight();
            // Three renderings: at the origin, scrolled down by 100, then also right by 100, so
            // comparing neighbours isolates one scroll direction at a time.
            BufferedImage a = paint();
            strip.setOffset(new Point(0, 100));
            BufferedImage b = paint();
            strip.setOffset(new Point(100, 100));
            BufferedImage c = paint();
            assertTrue(same(a, b, 0, 0, w, end.y)); // fixed rows stay, the rest moves up
            assertFalse(same(a, b, 0, end.y, w, ht - end.y));
            assertTrue(same(b, c, 0, 0, end.x, ht)); // the fixed column stays, the rest moves left
            assertFalse(same(b, c, end.x, 0, w - end.x, ht));
            // The spinners are found by their label text; changing them must move the end of the
            // fixed area at once, without a repaint.
            spinner(window, "FixedRowsCount:").setValue(4);
            spinner(window, "FixedColsCount:").setValue(3);
            assertEquals(new Point(strip.getCellX(3), strip.getCellY(4)), strip.getFixedAreaEnd());
        });
    }

    @Test
    public void dragNearAnEdgeScrollsTowardItUntilItCannot() throws Throwable {
        open(MousePositionDialog::new);
        // Robot moves the real pointer, so this test needs a display and the strip on screen.
        Robot robot = new Robot();
        // Mode 0 scrolls only sideways in the results below and mode 1 only up and down.
        edt(() -> { strip.setDragMode(0); strip.setDragging(true); });
        Point far = tick(robot, 780, 300), near = tick(robot, 795, 300); // the strip is 800 x 600
        // The step grows toward the edge: 795 px gives a larger step than 780 px, and the vertical
        // offset does not change in mode 0.
        assertTrue(far.x > 0 && near.x > far.x && near.y == 0);
        assertEquals(new Point(), tick(robot, 400, 300));
        // Scrolled right first so that there is room to move left.
        edt(() -> strip.setOffset(new Point(500, 0)));
        assertTrue(tick(robot, 5, 300).x < 0);
        edt(() -> { strip.setDragMode(1); strip.setDragging(true); });
        Point down = tick(robot, 300, 595);
        assertTrue(down.y > 0 && down.x == 0);
        edt(() -> strip.setOffset(new Point(0, 500)));
        assertTrue(tick(robot, 300, 5).y < 0);
        // At the largest vertical offset a tick toward the bottom cannot move, and that tick must
        // stop the running timer.
        edt(() -> { strip.setOffset(new Point(0, Integer.MAX_VALUE)); strip.getAutoScrollTimer().start(); });
        assertEquals(new Point(), tick(robot, 300, 595));
        assertFalse(get(strip.getAutoScrollTimer()::isRunning));
        edt(() -> {
            strip.setOffset(new Point()); // it could move
            strip.getAutoScrollTimer().start();
            // A tick while the window is hidden must stop the timer without scrolling.
            window.setVisible(false);
            new AutoScroller(strip).actionPerformed(null);
            assertFalse(strip.getAutoScrollTimer().isRunning());
            strip.getParent().remove(strip); // a tick out of any window
            strip.getAutoScrollTimer().start();
            new AutoScroller(strip).actionPerformed(null);
            assertFalse(strip.getAutoScrollTimer().isRunning());
        });
    }

    @Test
    public void rangeModelMaximumAddsTheLastButtonOnlyWhileDragging() throws Throwable {
        open(MousePositionDialog::new);
        edt(() -> {
            // Without a drag each bar's maximum equals the preferred size; while dragging it grows
            // by the last column (90) in mode 0 or the last row (33) in mode 1.
            BoundedRangeModel h = strip.getHorizontalScrollBar().getModel(), v = strip.getVerticalScrollBar().getModel();
            strip.getModel().setColumnWidth(49, 90); // the last column and row
            strip.getModel().setRowHeight(199, 33);
            assertEquals(new Point(strip.getPreferredWidth(), strip.getPreferredHeight()), new Point(h.getMaximum(), v.getMaximum()));
            strip.setDragMode(0);
            strip.setDragging(true);
            assertEquals(strip.getPreferredWidth() + 90, h.getMaximum());
            strip.setDragMode(1);
            assertEquals(strip.getPreferredHeight() + 33, v.getMaximum());
        });
    }

    @Test
    public void autoHideBarObeysForceFlagsAndKeepsItsStateAtEquality() throws Throwable {
        open(MousePositionDialog::new);
        // The cast relies on the strip's horizontal bar being an AutoHideScrollBar.
        AutoHideScrollBar bar = (AutoHideScrollBar) strip.getHorizontalScrollBar();
        int pw = get(strip::getPreferredWidth);
        // At exactly the preferred width the bar keeps whatever state it had: shown after start,
        // hidden after the pw + 1 step.
        assertTrue(resize(pw)); // extent == maximum: stays shown
        assertFalse(resize(pw + 1));
        assertFalse(resize(pw)); // stays hidden
        edt(() -> {
            bar.setForceVisible(true);
            // fire re-runs the bar's visibility check through its range model without a resize.
            assertTrue(fire(bar));
            bar.setForceHidden(true);
            assertTrue(fire(bar)); // forced visible wins
            bar.setForceVisible(false);
            assertFalse(fire(bar));
        });
        // With force-hidden still set, the bar stays hidden even though the content no longer
        // fits, until the flag is cleared below.
        assertFalse(resize(pw - 1));
        edt(() -> { bar.setForceHidden(false); assertTrue(fire(bar)); });
    }

    /**
     * Unlike Runnable, lets a lambda throw checked exceptions.
     */
    private interface Job { void run() throws Exception; }

    private static void edt(Job job) throws Throwable {
        get(() -> { job.run(); return null; });
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Callable<T> c) throws Throwable {
        Object[] r = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try { r[0] = c.call(); } catch (Exception e) { throw new RuntimeException(e); }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (T) r[0];
    }

    /**
     * The second pass also runs whatever the first pass queued.
     */
    private static void flush() throws Throwable {
        edt(() -> {});
        edt(() -> {});
    }

    private void open(Supplier<Window> make) throws Throwable {
        edt(() -> {
            window = make.get();
            window.setVisible(true);
            for (Component k : ((RootPaneContainer) window).getContentPane().getComponents())
                if (k instanceof ButtonStrip) strip = (ButtonStrip) k;
        });
        flush();
    }

    /**
     * Depth-first search that returns the component right after a JLabel with exactly this text,
     * cast to JSpinner, so the spinner must follow its label in the same container; returns null
     * when no label matches.
     */
    private static JSpinner spinner(Container c, String label) {
        Component[] k = c.getComponents();
        JSpinner s = null;
        for (int i = 0; i < k.length && s == null; i++)
            s = k[i] instanceof JLabel && label.equals(((JLabel) k[i]).getText()) ? (JSpinner) k[i + 1]
                    : k[i] instanceof Container ? spinner((Container) k[i], label) : null;
        return s;
    }

    private Point wheel(int modifiers) {
        strip.setOffset(new Point());
        // Point (300, 300), wheel unit scrolling, scroll amount 3, wheel rotation 2.
        strip.dispatchEvent(new MouseWheelEvent(strip, MouseWheelEvent.MOUSE_WHEEL, 0, modifiers, 300, 300, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2));
        return strip.getOffset();
    }

    private BufferedImage paint() {
        // Paints the strip straight into an image of its current size, so the result does not
        // depend on what is on screen.
        BufferedImage img = new BufferedImage(strip.getWidth(), strip.getHeight(), BufferedImage.TYPE_INT_RGB);
        strip.paint(img.createGraphics());
        return img;
    }

    private static boolean same(BufferedImage a, BufferedImage b, int x, int y, int w, int h) {
        // Compares the rectangle pixel by pixel, row by row, with scan width w.
        return Arrays.equals(a.getRGB(x, y, w, h, null, 0, w), b.getRGB(x, y, w, h, null, 0, w));
    }

    /**
     * Moves the real pointer to (x, y) inside the strip and waits until the robot's events are
     * handled. Then it runs one AutoScroller step by hand instead of waiting for the timer, and
     * returns how far the offset moved; for example (0, 0) before and (12, 0) after gives (12, 0).
     */
    private Point tick(Robot robot, int x, int y) throws Throwable {
        Point at = get(strip::getLocationOnScreen), p = get(strip::getOffset);
        robot.mouseMove(at.x + x, at.y + y);
        robot.waitForIdle();
        Point q = get(() -> { new AutoScroller(strip).actionPerformed(null); return strip.getOffset(); });
        return new Point(q.x - p.x, q.y - p.y);
    }

    private boolean resize(int width) throws Throwable {
        // Sets the strip's size directly, without the window; flush then lets the bars update
        // before the horizontal bar's visibility is returned.
        edt(() -> strip.setSize(width, 600));
        flush();
        return get(strip.getHorizontalScrollBar()::isVisible);
    }

    private boolean fire(AutoHideScrollBar bar) {
        ((ComponentRangeModel) bar.getModel()).fireStateChanged(new ChangeEvent(strip));
        return bar.isVisible();
    }
}
