/*
 * Keeps one scroll offset and one back buffer per cell in step with an Observable model: each
 * model notification, component resize, resize event or setState runs refreshView, which resyncs
 * the buffers, clamps the offset and tells the view listeners. Geometry is recomputed on every
 * call from the model's row heights and column widths plus the renderer's gaps, and view indices
 * go through the row and column mappers before they reach the model. init must run before
 * painting, editing or dragging, because it creates the move finder, navigator and buffers those
 * paths use. A drag saves the dragged order in setDragging(true), moveDragged reorders the mapper,
 * and clearSelection puts the saved order back.
 */
package com.selrenix.grid;

import com.selrenix.board.AutoHideScrollBar;
import com.selrenix.board.CellGrid;
import com.selrenix.board.VolatileBackBuffer;
import com.selrenix.board.view.BoardPanel;
import com.selrenix.board.view.FocusTracker;
import com.selrenix.board.view.event.BoardEvent;
import com.selrenix.board.view.event.BoardEventHandler;
import com.selrenix.board.view.event.BoardListener;
import com.selrenix.celleditor.CellEditor2;
import com.selrenix.d.e.event.SelectionEvent;
import com.selrenix.d.e.event.ViewChangeListener;
import com.selrenix.d.e.index.IdentityIndexMapper;
import com.selrenix.d.e.index.IndexList;
import com.selrenix.d.e.index.IndexMapper;
import com.selrenix.d.e.index.WrappedIndexMapper;
import com.selrenix.editor.tools.CellLocator;
import com.selrenix.editor.tools.Decorator;
import com.selrenix.editor.tools.DefaultDragPolicy;
import com.selrenix.editor.tools.DragHandler;
import com.selrenix.editor.tools.Handler;
import com.selrenix.editor.tools.PointerListener;
import com.selrenix.events.Listener;
import com.selrenix.events.Observable;
import com.selrenix.input.events.PointerEvent;
import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.suggest.TypeAheadKeyListener;
import com.selrenix.table.render.AbstractCellPainter;
import com.selrenix.tools.Cell;
import com.selrenix.ui.events.RepaintingChangeListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.VolatileImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The grid component: paints the cells of a data model through a renderer, scrolls them beneath
 * fixed rows and columns, and joins the selection, the keyboard moves, the cell editor, resizing,
 * drag and drop of rows and columns, and merged cells.
 *
 * Rows and columns have view indices (their place on screen) and model indices (their place in
 * the model); {@link #rows} and {@link #columns} map one to the other. Points are either view
 * points (on the component) or table points (on the whole table, as if nothing were scrolled).
 * Drag mode 0 drags columns, 1 drags rows.
 */
public class ButtonStrip extends JComponent {

	/** Which way an irregular merged span grows first. */
	public enum Orientation {
		HORIZONTAL,
		VERTICAL
	}

	/** The value of a cell that holds nothing. */
	public static final Object EMPTY = "";

	/** A value that stands for a missing object; the renderer labels it. */
	public static final Object NULL_OBJECT = new Object();

	/** Row view index to model index. */
	public IndexMapper rows;

	/** Column view index to model index. */
	public IndexMapper columns;

	/**
	 * Set by init; fixedRows, fixedColumns and paintComponent check it for null, but rowHeight,
	 * columnWidth and the editing paths assume init has run.
	 */
	private Observable model;
	private AbstractCellPainter renderer;
	private Decorator decorator;
	private CellEditor2 cellEditor;
	/**
	 * Built with this strip, so it exists before init and can be queried even when the strip has
	 * no model.
	 */
	public final IndexSelectionModel selectionModel = new IndexSelectionModel(this);
	/**
	 * Created in init; finds the origin and span of merged cells for anchorCellAt and paintArea.
	 */
	private BoardMoveFinder moveFinder;
	/**
	 * Created in init; until then every bound key does nothing.
	 */
	private BoardPanel navigator;
	/**
	 * Null until init, which is why refreshView checks it before syncing.
	 */
	private CellGrid cellGrid;
	private final CellLocator dropLocator = new CellLocator();
	private final AutoHideScrollBar horizontalScrollBar;
	private final AutoHideScrollBar verticalScrollBar;
	/**
	 * Ticks every 50 ms into an AutoScroller once started; clearSelection stops it when a drag is
	 * dropped nowhere.
	 */
	private final Timer autoScrollTimer = new Timer(50, new AutoScroller(this));

	/**
	 * Told in registration order by fireViewChanged: the repainting listener first, then the drag
	 * handler.
	 */
	private final List<ViewChangeListener> viewListeners = new ArrayList<>();
	private final List<Handler> pointerHandlers = new ArrayList<>();
	private final List<BoardListener> boardListeners = new ArrayList<>();

	/**
	 * Every notification, whatever cell it names, leads to a full refreshView; the row and column
	 * arguments are ignored.
	 */
	private final Listener modelListener = new Listener() {
		public void cellSelected(int row, int column) { refreshView(); }
		public void cellEdited(int row, int column) { refreshView(); }
		public void cellInserted(int row, int column) { refreshView(); }
		public void cellUpdated(int row, int column) { refreshView(); }
		public void cellDeleted(int row, int column) { refreshView(); }
		public void gridChanged() { refreshView(); }
	};

	/**
	 * Always replaced, never changed in place, so setOffset can pass the old value to listeners;
	 * getOffset hands out a copy.
	 */
	private Point offset = new Point();
	private Orientation orientation = Orientation.HORIZONTAL;
	/**
	 * When true, each change of drop index moves the columns at once in fireTargetChanged instead
	 * of waiting for the drop.
	 */
	private boolean liveDraggingHorizontal;
	private boolean liveDraggingVertical;
	private boolean resizable = true;
	private boolean editable;
	private boolean inverted;
	private final boolean wheelEnabled = true;
	/**
	 * Pixels per scroll bar unit, given to both bars in the constructor.
	 */
	private final int unitIncrement = 16;
	/**
	 * Copied from the last BoardEvent in fireResize.
	 */
	private int state;

	private boolean dragging;
	private int dragMode;
	/**
	 * View index, in the order saved at the start of the drag, of the row or column picked up; -1
	 * when no drag is under way.
	 */
	private int dragStart = -1;
	private int dragTarget = -1;
	private Point dragPoint = new Point();
	private Point dragDelta = new Point();
	/**
	 * Model indices of the dragged rows or columns in their order when the drag began; null when
	 * no drag runs or the mapper is not an IndexList.
	 */
	private List<Integer> dragOrder;

	/**
	 * Non-null exactly while an editor is open; isEditing reads this.
	 */
	private Cell editingCell;
	private Component editorComponent;
	private final CellEditorListener editorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent e) {
			// The cell is read before endEdit clears editingCell; its view indices are mapped to
			// model indices only when the value is written.
			Cell cell = editingCell;
			endEdit();
			if (cell != null) {
				model.setCellValue(cellEditor.getCellEditorValue(), rows.toModelIndex(cell.row), columns.toModelIndex(cell.column));
			}
		}

		public void editingCanceled(ChangeEvent e) {
			endEdit();
		}
	};

	public ButtonStrip() {
		// No layout manager, because startEdit places the editor component with setBounds over its
		// cell.
		setLayout(null);
		setFocusable(true);
		// Keeps Tab and Shift+Tab from moving focus away, so the bindings in initKeys receive
		// them.
		setFocusTraversalKeysEnabled(false);
		horizontalScrollBar = new AutoHideScrollBar(this, JScrollBar.HORIZONTAL);
		verticalScrollBar = new AutoHideScrollBar(this, JScrollBar.VERTICAL);
		horizontalScrollBar.setUnitIncrement(unitIncrement);
		verticalScrollBar.setUnitIncrement(unitIncrement);

		// One handler serves presses, motion and the wheel, so it can share drag and resize state
		// between them.
		GridMouseHandler mouse = new GridMouseHandler(this);
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
		addKeyListener(new TypeAheadKeyListener(this));
		addFocusListener(new FocusTracker(this));
		viewListeners.add(new RepaintingChangeListener(this));
		viewListeners.add(new DragHandler(this));
		pointerHandlers.add(new PointerListener(this));
		boardListeners.add(new BoardEventHandler(this));
		// Any change of selected indices repaints; the scroll to the lead cell happens only in
		// selectionChanged.
		selectionModel.addListSelectionListener(e -> repaint());
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// A new size changes the largest allowed offset, so refreshView clamps the offset
				// again.
				refreshView();
			}
		});
		initKeys();
	}

	public ButtonStrip(CellEditor2 editor) {
		this();
		// Editing still needs setEditable(true); startEdit checks both.
		setEditor(editor);
	}

	private void initKeys() {
		// Each move is bound with and without Shift; the flag passed to the navigator is true
		// exactly when Shift is held.
		bind(KeyEvent.VK_LEFT, 0, nav -> nav.moveLeft(false));
		bind(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveLeft(true));
		bind(KeyEvent.VK_RIGHT, 0, nav -> nav.moveRight(false));
		bind(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveRight(true));
		bind(KeyEvent.VK_UP, 0, nav -> nav.moveUp(false));
		bind(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveUp(true));
		bind(KeyEvent.VK_DOWN, 0, nav -> nav.moveDown(false));
		bind(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveDown(true));
		bind(KeyEvent.VK_HOME, 0, nav -> nav.moveHome(false));
		bind(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveHome(true));
		bind(KeyEvent.VK_END, 0, nav -> nav.moveEnd(false));
		bind(KeyEvent.VK_END, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveEnd(true));
		// Ctrl+Home and Ctrl+End go to the first and last row, with no Shift variant.
		bind(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK, nav -> nav.moveFirstRow(false));
		bind(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK, nav -> nav.moveLastRow(false));
		bind(KeyEvent.VK_TAB, 0, nav -> nav.moveForward());
		bind(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK, nav -> nav.moveBackward());
	}

	private void bind(int key, int modifiers, Consumer<BoardPanel> move) {
		// The action name comes from the keystroke's text, so every key and modifier pair gets its
		// own entry in the action map.
		String name = "move " + KeyStroke.getKeyStroke(key, modifiers);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, modifiers), name);
		getActionMap().put(name, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Before init there is no navigator, so the keys are ignored instead of failing.
				if (navigator != null) {
					move.accept(navigator);
				}
			}
		});
	}

	// <editor-fold defaultstate="collapsed" desc="Model">
	/**
	 * Shows the model through the renderer, with the default drag policy and index maps that keep
	 * the model's order.
	 */
	public void init(Observable model, AbstractCellPainter renderer) {
		// Uses an identity mapper for rows and a wrapped mapper for columns over the same model.
		init(model, renderer, new DefaultDragPolicy(), new IdentityIndexMapper(model), new WrappedIndexMapper(model));
	}

	public void init(Observable model, AbstractCellPainter renderer, Decorator decorator, IndexMapper rows, IndexMapper columns) {
		// The fields are set before the helpers below are built, because they take this strip and
		// may read them.
		this.model = model;
		this.renderer = renderer;
		this.decorator = decorator;
		this.rows = rows;
		this.columns = columns;
		model.addListener(modelListener);
		moveFinder = new BoardMoveFinder(this);
		navigator = new BoardPanel(this);
		cellGrid = new CellGrid(this, model);
		// Marked dirty so the refreshView that follows rebuilds every buffer.
		cellGrid.setDirty(true);
		refreshView();
	}

	public Observable getModel() {
		return model;
	}

	/** The renderer; its grid width and height are the gaps between the cells. */
	public AbstractCellPainter getRenderer() {
		return renderer;
	}

	/** The drag and drop policy. */
	public Decorator getDragPolicy() {
		return decorator;
	}

	public IndexSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public BoardMoveFinder getMoveFinder() {
		return moveFinder;
	}

	/** The per-cell back buffers. */
	public CellGrid getCellGrid() {
		return cellGrid;
	}

	public CellLocator getDropLocator() {
		return dropLocator;
	}

	public JScrollBar getHorizontalScrollBar() {
		return horizontalScrollBar;
	}

	public JScrollBar getVerticalScrollBar() {
		return verticalScrollBar;
	}

	public Timer getAutoScrollTimer() {
		return autoScrollTimer;
	}

	/** Rebuilds the back buffers, keeps the offset in range, updates the scroll bars and repaints. */
	private void refreshView() {
		// Calls setOffset with the current offset so it is clamped again to the new content size,
		// then fires with old equal to new and both axes flagged, so listeners redo both
		// directions even when nothing scrolled.
		if (cellGrid != null) {
			cellGrid.syncCells();
		}
		setOffset(offset);
		fireViewChanged(offset, offset, true, true);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Selection">
	public void setSelectedIndices(List<Integer> indices) { selectionModel.setSelectedIndices(indices); }
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Settings">
	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
		repaint();
	}

	public boolean isLiveDraggingHorizontal() {
		return liveDraggingHorizontal;
	}

	public void setLiveDraggingHorizontal(boolean live) {
		liveDraggingHorizontal = live;
	}

	public boolean isLiveDraggingVertical() {
		return liveDraggingVertical;
	}

	public void setLiveDraggingVertical(boolean live) {
		liveDraggingVertical = live;
	}

	/** Whether rows and columns may be resized by dragging their borders. */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/** Whether row borders may be grabbed anywhere; with fixed columns only in that row header. */
	public boolean canGrabRowBordersAnywhere() {
		// Only when resizable and there are no fixed columns; otherwise row borders are grabbed
		// only in the row header.
		return resizable && fixedColumns() == 0;
	}

	/** Whether column borders may be grabbed anywhere; with fixed rows only in that header. */
	public boolean canGrabColumnBordersAnywhere() {
		return resizable && fixedRows() == 0;
	}

	/** The corner where the headers end: row borders are grabbed left of it, column borders above. */
	public Point getHeaderEnd() {
		// When resizing is off the corner is (0, 0), so there is no header area in which to grab a
		// border.
		return resizable ? getFixedAreaEnd() : new Point();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setEditor(CellEditor2 editor) {
		this.cellEditor = editor;
	}

	public CellEditor2 getCellEditor() {
		return cellEditor;
	}

	public boolean isWheelEnabled() {
		return wheelEnabled;
	}

	/** Whether Shift swaps with the plain wheel: then the plain wheel scrolls horizontally. */
	public boolean isInverted() {
		return inverted;
	}

	public int getUnitIncrement() {
		return unitIncrement;
	}

	public Cursor defaultCursor() {
		return Cursor.getDefaultCursor();
	}

	/** The size stored by the last resize. */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		refreshView();
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Geometry">
	private int fixedRows() {
		// Capped at the row count so a model asking for more fixed rows than exist never indexes
		// past the end; 0 before init.
		return model == null ? 0 : Math.min(model.getFixedRowCount(), rows.getCount());
	}

	private int fixedColumns() {
		return model == null ? 0 : Math.min(model.getFixedColumnCount(), columns.getCount());
	}

	private int rowGap() {
		// The renderer's grid height is the gap above each row; 0 when there is no renderer.
		return renderer == null ? 0 : renderer.getGridHeight();
	}

	private int columnGap() {
		return renderer == null ? 0 : renderer.getGridWidth();
	}

	private int rowHeight(int row) {
		// Takes a view index and maps it to the model before asking for the height.
		return model.getRowHeight(rows.toModelIndex(row));
	}

	private int columnWidth(int column) {
		return model.getColumnWidth(columns.toModelIndex(column));
	}

	/** Table x of each column's left edge, and last the end of the last column. */
	private int[] columnStarts() {
		// Length is count + 1 so the last entry is the end of the table. Example: gap 1 and widths
		// 50 and 30 give xs = [1, 52, 83]. Built again on every call.
		int[] xs = new int[(columns == null ? 0 : columns.getCount()) + 1];
		xs[0] = columnGap();
		for (int c = 1; c < xs.length; c++) {
			xs[c] = xs[c - 1] + columnWidth(c - 1) + columnGap();
		}
		return xs;
	}

	/** Table y of each row's top edge, and last the end of the last row. */
	private int[] rowStarts() {
		int[] ys = new int[(rows == null ? 0 : rows.getCount()) + 1];
		ys[0] = rowGap();
		for (int r = 1; r < ys.length; r++) {
			ys[r] = ys[r - 1] + rowHeight(r - 1) + rowGap();
		}
		return ys;
	}

	/** Table x of the column's left edge; the column count gives the end of the last column. */
	public int getCellX(int column) {
		int[] xs = columnStarts();
		// The index is clamped to 0..count, so -1 gives the first edge and an index past the end
		// gives the end of the table.
		return xs[Math.max(0, Math.min(column, xs.length - 1))];
	}

	/** Table y of the row's top edge; the row count gives the end of the last row. */
	public int getCellY(int row) {
		int[] ys = rowStarts();
		return ys[Math.max(0, Math.min(row, ys.length - 1))];
	}

	public int getPreferredWidth() {
		// Includes the gap after the last column, since getCellX(count) is the last entry of
		// columnStarts.
		return columns == null ? 0 : getCellX(columns.getCount());
	}

	public int getPreferredHeight() {
		return rows == null ? 0 : getCellY(rows.getCount());
	}

	/** The far corner of the fixed rows and columns, where the scrolling part begins. */
	public Point getFixedAreaEnd() {
		int fc = fixedColumns();
		int fr = fixedRows();
		// With fixed columns x is the start of the first scrolling column, gap included; with none
		// it is 0, not the leading gap, so the whole width scrolls.
		return new Point(fc > 0 ? getCellX(fc) : 0, fr > 0 ? getCellY(fr) : 0);
	}

	/** The scroll offset of the part beyond the fixed rows and columns. */
	public Point getOffset() {
		return new Point(offset);
	}

	/**
	 * Scrolls to the offset, kept between the start and the end of the content.
	 * @return whether the view moved
	 */
	public boolean setOffset(Point p) {
		// The largest offset is the scroll bar's maximum less the visible size. Example: maximum
		// 500 and width 200 allow 0..300, so a request of 350 becomes 300 and one of -20 becomes
		// 0.
		int maxX = Math.max(0, horizontalScrollBar.getModel().getMaximum() - getWidth());
		int maxY = Math.max(0, verticalScrollBar.getModel().getMaximum() - getHeight());
		Point next = new Point(Math.max(0, Math.min(p.x, maxX)), Math.max(0, Math.min(p.y, maxY)));
		if (next.equals(offset)) {
			// No change fires nothing, so callers can call this freely.
			return false;
		}
		Point old = offset;
		offset = next;
		fireViewChanged(old, next, old.x != next.x, old.y != next.y);
		return true;
	}

	private void fireViewChanged(Point old, Point next, boolean horizontal, boolean vertical) {
		// Carries old and new offsets and which axes changed; listeners run in the order they were
		// added.
		SelectionEvent event = new SelectionEvent(old, next, horizontal, vertical, this);
		for (ViewChangeListener listener : viewListeners) {
			listener.viewChanged(event);
		}
	}

	/** Table point of a view point. */
	public Point toTableCoord(Point view) {
		Point end = getFixedAreaEnd();
		// Each axis is handled alone: a coordinate inside the fixed band is kept, others get the
		// offset added. Example: end.x 60 and offset.x 100 turn view x 40 into 40 and view x 80
		// into 180.
		return new Point(view.x < end.x ? view.x : view.x + offset.x, view.y < end.y ? view.y : view.y + offset.y);
	}

	/** View point of a table point. */
	public Point toStripPoint(Point table) {
		Point end = getFixedAreaEnd();
		return new Point(table.x < end.x ? table.x : table.x - offset.x, table.y < end.y ? table.y : table.y - offset.y);
	}

	/** Row view index under a view point: -1 above the table, the row count below the last row. */
	public int getRowAt(Point view) {
		// Each row owns the point up to the renderer's bottom spacing into the gap after it.
		// Example: gap 2, heights 20 and 20, bottom spacing 1: y 0..22 is row 0, 23..44 is row 1,
		// 45 or more is 2, the row count.
		int y = toTableCoord(view).y;
		if (y < 0 || rows == null) {
			return -1;
		}
		int bottom = renderer == null ? 0 : renderer.getSpacingBottom();
		int top = rowGap();
		for (int r = 0; r < rows.getCount(); r++) {
			top += rowHeight(r);
			if (y < top + bottom) {
				return r;
			}
			top += rowGap();
		}
		return rows.getCount();
	}

	/** Column view index under a view point: -1 left of the table, the column count past the end. */
	public int getColumnAt(Point view) {
		// Same walk as getRowAt, with widths, column gaps and the renderer's right spacing.
		int x = toTableCoord(view).x;
		if (x < 0 || columns == null) {
			return -1;
		}
		int right = renderer == null ? 0 : renderer.getSpacingRight();
		int left = columnGap();
		for (int c = 0; c < columns.getCount(); c++) {
			left += columnWidth(c);
			if (x < left + right) {
				return c;
			}
			left += columnGap();
		}
		return columns.getCount();
	}

	/** The cell under a view point; its indices lie outside the table where no cell is. */
	public Cell cellAt(Point view) {
		// Indices may be -1 or the count; check with isValidCell before using them on the model.
		return new Cell(getRowAt(view), getColumnAt(view));
	}

	/** The origin of the merged cell under a view point, or the cell itself. */
	public Cell anchorCellAt(Point view) {
		Cell cell = cellAt(view);
		// Cells outside the table are returned as they are, since the move finder is given only
		// real cells.
		if (!isValidCell(cell)) {
			return cell;
		}
		// The move finder gets both view and model indices; a null answer keeps the cell under the
		// point.
		Cell origin = moveFinder.findCell(cell.row, cell.column, rows.toModelIndex(cell.row), columns.toModelIndex(cell.column), null);
		return origin == null ? cell : origin;
	}

	public boolean isValidCell(Cell cell) {
		// rows being non-null stands for init having run; columns is set in the same call.
		return cell != null && rows != null && cell.row >= 0 && cell.column >= 0
				&& cell.row < rows.getCount() && cell.column < columns.getCount();
	}

	/** View point of the cell's top left corner. */
	public Point getCellPoint(int row, int column) {
		// Cells in the scrolling part can come out negative or beyond the width when scrolled out
		// of sight.
		return toStripPoint(new Point(getCellX(column), getCellY(row)));
	}

	/** View bounds of the cell. */
	public Rectangle getCellBounds(int row, int column) {
		// The size is the single cell's, without gaps or any merged span.
		return new Rectangle(getCellPoint(row, column), new Dimension(columnWidth(column), rowHeight(row)));
	}

	/** Scrolls so that the cell is in sight beside the fixed rows and columns. */
	public void scrollTo(int row, int column) {
		// Fixed rows and columns never scroll, so only the axes where the cell is in the scrolling
		// part change.
		if (!isValidCell(new Cell(row, column))) {
			return;
		}
		Point end = getFixedAreaEnd();
		Point next = new Point(offset);
		if (column >= fixedColumns()) {
			// Example: with no fixed columns, a width of 200, x 300 and w 80, the right check
			// gives next.x 180 and the left check then passes. The right edge is fixed first, so a
			// cell wider than the view ends with its left edge shown.
			int x = column == 0 ? 0 : getCellX(column); // column 0 with the grid line left of it
			int w = getCellX(column) + columnWidth(column) - x;
			if (x + w - next.x > getWidth()) {
				next.x = x + w - getWidth();
			}
			if (x - next.x < end.x) {
				next.x = x - end.x;
			}
		}
		if (row >= fixedRows()) {
			int y = row == 0 ? 0 : getCellY(row); // row 0 with the grid line above it
			int h = getCellY(row) + rowHeight(row) - y;
			if (y + h - next.y > getHeight()) {
				next.y = y + h - getHeight();
			}
			if (y - next.y < end.y) {
				next.y = y - end.y;
			}
		}
		// setOffset clamps the result to the content, so cells near the end may not reach the
		// view's edge.
		setOffset(next);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Selection">
	/** Makes the cell the lead cell, selecting its row or column, and scrolls to it. */
	public void select(Cell cell) {
		// Sets the lead before selectionChanged so the scroll targets the new cell.
		selectionModel.setLeadCell(cell);
		selectionChanged();
	}

	/** Keeps the lead cell in sight after it moved. */
	public void selectionChanged() {
		Cell lead = selectionModel.getLeadCell();
		if (lead != null) {
			scrollTo(lead.row, lead.column);
		}
		repaint();
	}

	/** The number of rows, or of columns, that the selection's dimension holds. */
	public int getLimit() {
		// COLS counts columns; any other dimension counts rows.
		IndexMapper lines = selectionModel.getDimension() == IndexSelectionModel.Dimension2.COLS ? columns : rows;
		return lines == null ? 0 : lines.getCount();
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Editing">
	public boolean isEditing() {
		return editingCell != null;
	}

	public Cell getEditingCell() {
		return editingCell;
	}

	/** Opens the cell editor over the cell, with the cell's value. */
	public void startEdit(int row, int column) {
		// Does nothing when editing is off, no editor is set or the cell lies outside the table.
		if (!editable || cellEditor == null || !isValidCell(new Cell(row, column))) {
			return;
		}
		if (isEditing()) {
			// By the CellEditor contract a successful stop fires editingStopped, which commits the
			// old cell and calls endEdit before the new editor opens.
			cellEditor.stopCellEditing();
		}
		// Scrolls first so the bounds taken below are those of the cell where it now shows.
		scrollTo(row, column);
		Object value = model.getCellValue(rows.toModelIndex(row), columns.toModelIndex(column));
		editorComponent = cellEditor.getCellEditorComponent(this, value, true, row, column);
		editingCell = new Cell(row, column);
		// Stop and cancel come back through editorListener, which commits or drops the value.
		cellEditor.addCellEditorListener(editorListener);
		// The editor may hand back the same component each time; it is added only when it is not
		// already a child.
		if (editorComponent.getParent() != this) {
			add(editorComponent);
		}
		editorComponent.setBounds(getCellBounds(row, column));
		editorComponent.setVisible(true);
		// Focus goes to the editor so keys reach it and not the strip's bindings.
		editorComponent.requestFocusInWindow();
		repaint();
	}

	private void endEdit() {
		// Cleared first, so isEditing is already false while the component is removed.
		editingCell = null;
		if (editorComponent != null) {
			editorComponent.setVisible(false);
			remove(editorComponent);
		}
		// Focus returns to the strip so its key bindings work again.
		requestFocusInWindow();
		repaint();
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Drag and drop">
	public boolean isDragging() {
		return dragging;
	}

	/** Starts or ends a drag; the start keeps the order to put back if the drop is refused. */
	public void setDragging(boolean dragging) {
		// Starting saves the current order; ending always clears it. Without an IndexList nothing
		// is saved and moveDragged and clearSelection leave the order alone.
		this.dragging = dragging;
		IndexMapper lines = draggedLines();
		dragOrder = dragging && lines instanceof IndexList ? order(lines) : null;
	}

	public int getDragMode() {
		return dragMode;
	}

	public void setDragMode(int mode) {
		dragMode = mode;
	}

	public int getDragStart() {
		return dragStart;
	}

	public void setDragStart(int index) {
		dragStart = index;
	}

	public int getDragTarget() {
		return dragTarget;
	}

	public void setDragTarget(int index) {
		dragTarget = index;
	}

	public Point getDragPoint() {
		return new Point(dragPoint);
	}

	public void setDragPoint(Point point) {
		dragPoint = new Point(point);
	}

	/** Offset from the pointer to the centre of the pressed cell. */
	public Point getDragDelta() {
		return new Point(dragDelta);
	}

	public void setDragDelta(Point delta) {
		dragDelta = new Point(delta);
	}

	/** The last view index in the drag direction. */
	public int getLastIndex() {
		IndexMapper lines = draggedLines();
		// -1 before init, when there is no mapper.
		return lines == null ? -1 : lines.getCount() - 1;
	}

	/** Whether the cell lies in the dragged row or column, whose spans collapse while it moves. */
	public boolean isCompactAt(int row, int column) {
		// Mode 0 compares the column with dragStart, mode 1 the row.
		return dragging && (dragMode == 0 ? column : row) == dragStart;
	}

	/** The drop index under the pointer changed. */
	public void fireTargetChanged(PointerEvent event) {
		// With live dragging on for this axis the order changes first, so handlers see the rows or
		// columns already moved.
		if (dragMode == 0 ? liveDraggingHorizontal : liveDraggingVertical) {
			moveDragged(dragTarget);
		}
		for (Handler handler : pointerHandlers) {
			handler.onTargetChanged(event);
		}
	}

	/** The pointer moved over the same drop index. */
	public void fireTargetMoved(PointerEvent event) {
		for (Handler handler : pointerHandlers) {
			handler.onTargetMoved(event);
		}
	}

	/**
	 * Drops nothing: puts the picked up rows or columns back in the order they had when the drag
	 * began, and ends the drag.
	 */
	public void clearSelection() {
		// The saved order must be put back before setDragging(false), which drops it.
		if (dragOrder != null) {
			((IndexList) draggedLines()).setItems(dragOrder);
		}
		setDragging(false);
		autoScrollTimer.stop();
		// Both indices go back to -1, so paintComponent stops drawing the separator and tooltip.
		dragTarget = -1;
		dragStart = -1;
		refreshView();
	}

	/**
	 * Moves the dragged rows or columns to the drop index in the row or column order. The model's
	 * data stays as it is.
	 */
	public void moveDragged(int target) {
		// Needs the order saved at drag start, a picked row or column and a drop index.
		if (dragOrder == null || dragStart < 0 || target < 0) {
			return;
		}
		// With live dragging the drop index is one of the order shown now; make it one of the order
		// from before the drag, which the move starts from.
		int shownAt = draggedLines().toViewIndex(dragOrder.get(dragStart));
		// Example: saved start 1, now shown at 3 after live moves, drop index 4: place is 3 among
		// the other lines, and since 3 > 1 the saved-order target is 4. Drop index 0 stays 0.
		int place = target > shownAt ? target - 1 : target;
		target = place > dragStart ? place + 1 : place;
		IndexSelectionModel.Dimension2 dimension = dragMode == 0 ? IndexSelectionModel.Dimension2.COLS : IndexSelectionModel.Dimension2.ROWS;
		List<Integer> moved = new ArrayList<>();
		// When the picked line is part of a selection in the same dimension, the policy's drag
		// indices move together, less fixed lines and indices past the end; otherwise only the
		// picked line moves.
		if (selectionModel.getDimension() == dimension && selectionModel.isSelectedIndex(dragStart)) {
			for (int index : decorator.getDragIndices(this)) {
				if (index >= (dragMode == 0 ? fixedColumns() : fixedRows()) && index < dragOrder.size()) {
					moved.add(index);
				}
			}
		} else {
			moved.add(dragStart);
		}
		List<Integer> order = new ArrayList<>();
		List<Integer> picked = new ArrayList<>();
		int insert = target;
		for (int i = 0; i < dragOrder.size(); i++) {
			if (moved.contains(i)) {
				picked.add(dragOrder.get(i));
				if (i < target) {
					insert--;
				}
			} else {
				order.add(dragOrder.get(i));
			}
		}
		// Capped so a target past the end appends.
		order.addAll(Math.min(insert, order.size()), picked);
		((IndexList) draggedLines()).setItems(order);
		// The selection follows the moved lines to their new, adjacent places; in the example
		// above it becomes [3, 4].
		if (selectionModel.getDimension() == dimension) {
			List<Integer> now = new ArrayList<>();
			for (int i = 0; i < picked.size(); i++) {
				now.add(Math.min(insert, order.size() - picked.size()) + i);
			}
			selectionModel.setSelectedIndices(now);
		}
		refreshView();
	}

	/** The row order while rows are dragged, else the column order. */
	private IndexMapper draggedLines() {
		// Mode 0 drags columns, so it returns the column mapper; mode 1 returns the row mapper.
		return dragMode == 0 ? columns : rows;
	}

	private static List<Integer> order(IndexMapper lines) {
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < lines.getCount(); i++) {
			// The model index at each view position, in view order.
			order.add(lines.toModelIndex(i));
		}
		return order;
	}

	/** Tells the listeners of a row or column that is being resized. */
	public void fireResize(BoardEvent event) {
		// The state is stored before the listeners run; the refresh comes after them, so new sizes
		// are in place when buffers and offset are rebuilt.
		state = event.state;
		for (BoardListener listener : boardListeners) {
			listener.onResize(event);
		}
		refreshView();
	}

	/** Tells the listeners that a resize ended. */
	public void fireResizeEnded(BoardEvent event) {
		// No refresh here: fireResize has already laid out the last size.
		for (BoardListener listener : boardListeners) {
			listener.onResizeEnd(event);
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Painting">
	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy of the Graphics, disposed in finally even on the early return.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (renderer == null || model == null) {
				return;
			}
			g2.setColor(renderer.getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			int rc = rows.getCount();
			int cc = columns.getCount();
			// Buffers are resynced when the counts no longer match, even if no notification
			// arrived.
			if (cellGrid.cells.size() != rc || (rc > 0 && cellGrid.cells.get(0).size() != cc)) {
				cellGrid.syncCells();
			}
			int fr = fixedRows();
			int fc = fixedColumns();
			Point end = getFixedAreaEnd();
			int[] xs = columnStarts();
			int[] ys = rowStarts();
			// Four areas, each clipped: the scrolling body first, then the fixed rows (scrolled on
			// x only), the fixed columns (scrolled on y only), and last the corner, which never
			// scrolls and so lies on top.
			paintArea(g2, xs, ys, fr, rc, fc, cc, new Rectangle(end.x, end.y, getWidth() - end.x, getHeight() - end.y), true, true);
			paintArea(g2, xs, ys, 0, fr, fc, cc, new Rectangle(end.x, 0, getWidth() - end.x, end.y), true, false);
			paintArea(g2, xs, ys, fr, rc, 0, fc, new Rectangle(0, end.y, end.x, getHeight() - end.y), false, true);
			paintArea(g2, xs, ys, 0, fr, 0, fc, new Rectangle(0, 0, end.x, end.y), false, false);
			// Stripes, the drop separator and the tooltip are drawn after all cells so they lie
			// over them.
			renderer.paintStripes(this, g2);
			if (dragging && dragTarget >= 0) {
				renderer.paintSeparator(this, g2, dragTarget);
				// The tooltip shows the dragged column's value in the first non-fixed row, or the
				// dragged row's value in the first non-fixed column; blank values show none.
				Object value = dragMode == 0 ? cellValue(fr, dragStart) : cellValue(dragStart, fc);
				if (value != null && !String.valueOf(value).trim().isEmpty()) {
					renderer.paintTooltip(this, g2, dragTarget, dragPoint, String.valueOf(value));
				}
			}
		} finally {
			g2.dispose();
		}
	}

	private Object cellValue(int row, int column) {
		// Returns null outside the table, so the tooltip is skipped when the picked index is out
		// of range.
		return isValidCell(new Cell(row, column)) ? model.getCellValue(rows.toModelIndex(row), columns.toModelIndex(column)) : null;
	}

	private void paintArea(Graphics2D g2, int[] xs, int[] ys, int r0, int r1, int c0, int c1, Rectangle clip,
			boolean scrollX, boolean scrollY) {
		// Empty when there are no fixed rows or columns for that area.
		if (clip.width <= 0 || clip.height <= 0) {
			return;
		}
		Graphics2D g = (Graphics2D) g2.create();
		g.clipRect(clip.x, clip.y, clip.width, clip.height);
		int dx = scrollX ? -offset.x : 0;
		int dy = scrollY ? -offset.y : 0;
		boolean merged = model.hasCellMappings();
		List<Cell> painted = new ArrayList<>();
		for (int r = r0; r < r1; r++) {
			// Rows wholly outside the clip after shifting are skipped; ys[r + 1] also covers the
			// gap after the row.
			if (ys[r + 1] + dy < clip.y || ys[r] + dy > clip.y + clip.height) {
				continue;
			}
			for (int c = c0; c < c1; c++) {
				if (xs[c + 1] + dx < clip.x || xs[c] + dx > clip.x + clip.width) {
					continue;
				}
				Cell cell = new Cell(r, c);
				// Every cell of a merge maps to its origin, so the painted list lets a 2x2 merge
				// be drawn once per area. The list is kept per area, so a merge crossing the fixed
				// boundary is drawn in each area, clipped to it.
				Cell origin = merged ? moveFinder.findCell(r, c, rows.toModelIndex(r), columns.toModelIndex(c), null) : null;
				if (origin != null) {
					cell = origin;
				}
				if (painted.contains(cell)) {
					continue;
				}
				painted.add(cell);
				// A merged cell is painted from the top left corner of its span, not of its origin.
				Insets span = merged ? moveFinder.spanAt(cell.row, cell.column, null) : new Insets(0, 0, 0, 0);
				Dimension size = merged ? moveFinder.spanSize(cell.row, cell.column, span)
						: new Dimension(columnWidth(c), rowHeight(r));
				// Example: an origin at column 3 whose span reaches one column to its left starts
				// at xs[2].
				paintCell(g, cell, xs[cell.column - span.left] + dx, ys[cell.row - span.top] + dy, size);
			}
		}
		g.dispose();
	}

	/**
	 * Keeps one rendered image per cell and renders again only when the image was recreated, was
	 * flagged modified, or the look list (value, selected, focus, window focus, size) differs from
	 * the one stored with it. Example: selecting a cell flips selected, so only that cell renders
	 * again.
	 */
	private void paintCell(Graphics2D g, Cell cell, int x, int y, Dimension size) {
		if (size.width <= 0 || size.height <= 0) {
			return;
		}
		Object value = model.getCellValue(rows.toModelIndex(cell.row), columns.toModelIndex(cell.column));
		boolean selected = selectionModel.isCellSelected(cell.row, cell.column);
		boolean focus = cell.equals(selectionModel.getLeadCell());
		// Window focus is part of the look, so cells render again when the window gains or loses
		// focus.
		Window window = SwingUtilities.getWindowAncestor(this);
		List<Object> look = Arrays.asList(value, selected, focus, window != null && window.isFocused(), size);
		VolatileBackBuffer buffer = cellGrid.getCell(cell.row, cell.column);
		VolatileImage image = buffer.getValidImage();
		// A missing image or a new size needs a new image, and a new image must be rendered.
		if (image == null || image.getWidth() != size.width || image.getHeight() != size.height) {
			buffer.createImage(size.width, size.height);
			buffer.setModified(true);
		}
		if (buffer.isModified() || !look.equals(buffer.getAttachment())) {
			Graphics2D bg = buffer.getGraphics();
			renderer.paintCell(this, bg, value, cell.row, cell.column, size.width, size.height, selected, focus);
			bg.dispose();
			buffer.setAttachment(look);
			buffer.setModified(false);
		}
		// The image is asked for again, because a volatile image can lose its contents between
		// rendering and drawing.
		VolatileImage shown = buffer.getValidImage();
		if (shown != null) {
			g.drawImage(shown, x, y, null);
		} else {
			// The image's contents were lost: paint this time straight on the strip, the buffer the next.
			buffer.setModified(true);
			// The created Graphics is moved to the cell, so the renderer paints at (0, 0) as it
			// does into the buffer.
			Graphics2D direct = (Graphics2D) g.create(x, y, size.width, size.height);
			renderer.paintCell(this, direct, value, cell.row, cell.column, size.width, size.height, selected, focus);
			direct.dispose();
		}
	}
	// </editor-fold>
}
