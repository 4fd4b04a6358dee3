/*
 * Finds merged cell spans on the strip's grid and measures them. A span is the block of view
 * positions whose model cell equals the coordinates of its origin. insetsAt grows that block first
 * along the strip's orientation, using the count helpers, then across it, and reports how far it
 * reaches on each side. spanAt collapses those insets during a compact drag, and spanSize turns
 * them into pixels from row heights, column widths and grid gaps. createMetrics precomputes
 * offsets and insets for a region so that callers can pass that cache instead of recomputing.
 */
package com.selrenix.grid;

import com.selrenix.tools.Cell;
import com.selrenix.events.Observable;
import com.selrenix.board.GridMetrics;
import com.selrenix.d.e.index.IndexMapper;

import java.awt.Dimension;
import java.awt.Insets;

public class BoardMoveFinder {

  private ButtonStrip strip;
  private Observable observable;
  /**
   * The loops here walk view positions and convert each one to a model index before asking
   * observable for a cell.
   */
  private IndexMapper columnMapper;
  private IndexMapper rowMapper;

  /**
   * The model and both mappers are read from the strip once; later calls use these references
   * rather than asking the strip again.
   */
  public BoardMoveFinder(ButtonStrip strip) {
    this.strip = strip;
    observable = strip.getModel();
    rowMapper = strip.rows;
    columnMapper = strip.columns;
  }

  /**
   * Looks up the model cell at (row, col), moves to its origin in view coordinates and returns
   * that origin only if view column x and view row y fall inside its span. For example, an origin
   * at view column 3 with left 1 and right 2 accepts x from 2 to 5. A position outside on either
   * axis gives null, as does a model without cell mappings or an empty cell.
   */
  public Cell findCell(int y, int x, int row, int col, GridMetrics metrics) {
    if (!observable.hasCellMappings())
      return null;
    Cell cell = observable.cellAt(row, col);
    if (cell == null)
      return null;
    int cp = rowMapper.toViewIndex(cell.row);
    int cel = columnMapper.toViewIndex(cell.column);
    // When metrics are given, insets come from their cache, which must hold an entry at the cell's
    // origin.
    Insets insets = metrics == null ? insetsAt(cp, cel) : metrics.insets[cp][cel];
    if (cel - insets.left > x) {
      return null;
    }
    if (cel + insets.right < x) {
      return null;
    }
    if (cp - insets.top > y) {
      return null;
    }
    if (cp + insets.bottom < y) {
      return null;
    }
    // The result holds view indices, not the model indices of the looked-up cell.
    return new Cell(cp, cel);
  }

  /**
   * Gives the pixel size of the span whose origin is at view (row, col), after any compact-mode
   * collapse.
   */
  public Dimension sizeOf(int row, int col, GridMetrics metrics) {
    return spanSize(row, col, spanAt(row, col, metrics));
  }

  /** The size in pixels of the span at its origin (row, col) with the given insets. */
  public Dimension spanSize(int row, int col, Insets insets) {
    // Sums each covered column's width and adds one grid gap between neighbours. So l=0 and r=1,
    // with widths 20 and 30 and a grid width of 1, give 20 + 30 + 1 = 51. Heights work the same
    // way, and zero insets give the single cell's size.
    int l = insets.left, r = insets.right, t = insets.top, b = insets.bottom;
    int w = 0;
    for (int i = col - l; i <= col + r; i++) {
      w += observable.getColumnWidth(columnMapper.toModelIndex(i));
    }
    w += strip.getRenderer().getGridWidth() * (r + l);
    int h = 0;
    for (int i = row - t; i <= row + b; i++) {
      h += observable.getRowHeight(rowMapper.toModelIndex(i));
    }
    h += strip.getRenderer().getGridHeight() * (t + b);
    return new Dimension(w, h);
  }

  /** The rows and columns that the span at its origin (row, col) reaches past it, as painted. */
  public Insets spanAt(int row, int col, GridMetrics metrics) {
    Insets insets = metrics == null ? insetsAt(row, col) : metrics.insets[row][col];
    // in compact mode the span is collapsed along the layout axis
    if (strip.isDragging() && strip.isCompactAt(row, col)) {
      // collapse a copy, so that cached metrics keep their insets whole
      insets = (Insets) insets.clone();
      // Drag mode 0 drops the horizontal reach and keeps the vertical one; any other mode does the
      // reverse.
      if (strip.getDragMode() == 0) {
        insets.left = 0;
        insets.right = 0;
      } else {
        insets.top = 0;
        insets.bottom = 0;
      }
    }
    return insets;
  }

  // number of columns left of col that belong to the same cell
  private int countLeft(int row, int col) {
    int modelRow = rowMapper.toModelIndex(row);
    int modelCol = columnMapper.toModelIndex(col);
    Cell orig = new Cell(modelRow, modelCol);
    // A scrolling column stops at the first scrolling column, so its span never reaches into the
    // fixed columns; a fixed column searches down to column 0.
    int stop = observable.getFixedColumnCount();
    if (col < observable.getFixedColumnCount()) {
      stop = 0;
    }
    // A column belongs only if its model cell equals the origin's own coordinates. With col 5 and
    // stop 2, matching columns 4 and 3 and a different column 2 give 5 - 2 - 1 = 2; if column 2
    // matched too, reaching stop gives 3. When col already sits at stop, the loop does not run and
    // 0 is returned.
    for (int i = col - 1; i >= stop; i--) {
      int p1 = columnMapper.toModelIndex(i);
      Cell cell = observable.cellAt(modelRow, p1);
      if (cell == null || !cell.equals(orig))
        return col - i - 1;
      if (i == stop) {
        return col - i;
      }
    }
    return 0;

  }

  // number of columns right of col that belong to the same cell
  private int countRight(int row, int col) {
    int modelRow = rowMapper.toModelIndex(row);
    int modelCol = columnMapper.toModelIndex(col);
    Cell orig = new Cell(modelRow, modelCol);
    // This is the mirror bound: a fixed column stops at the last fixed column, any other at the
    // last view column.
    int stop = columnMapper.getCount() - 1;
    if (col < observable.getFixedColumnCount()) {
      stop = observable.getFixedColumnCount() - 1;
    }
    // A mismatch at i gives i - col - 1, and a full run up to stop gives stop - col.
    for (int i = col + 1; i <= stop; i++) {
      int p1 = columnMapper.toModelIndex(i);
      Cell cell = observable.cellAt(modelRow, p1);
      if (cell == null || !cell.equals(orig)) {
        return i - col - 1;
      }
      if (i == stop) {
        return i - col;
      }
    }
    return 0;
  }

  // number of rows above row that belong to the same cell
  private int countAbove(int row, int col) {
    int modelRow = rowMapper.toModelIndex(row);
    int modelCol = columnMapper.toModelIndex(col);
    Cell orig = new Cell(modelRow, modelCol);
    // Rows follow the same fixed-area rule as columns, so a scrolling row never reaches above the
    // first scrolling row.
    int stop = observable.getFixedRowCount();
    if (row < observable.getFixedRowCount()) {
      stop = 0;
    }
    for (int i = row - 1; i >= stop; i--) {
      int p1 = rowMapper.toModelIndex(i);
      Cell cell = observable.cellAt(p1, modelCol);
      if (cell == null || !cell.equals(orig))
        return row - i - 1;
      if (i == stop) {
        return row - i;
      }
    }
    return 0;
  }

  // number of rows below row that belong to the same cell
  private int countBelow(int row, int col) {
    int modelRow = rowMapper.toModelIndex(row);
    int modelCol = columnMapper.toModelIndex(col);
    Cell orig = new Cell(modelRow, modelCol);
    // Fixed rows stop at the last fixed row; other rows stop at the last view row.
    int stop = rowMapper.getCount() - 1;
    if (row < observable.getFixedRowCount()) {
      stop = observable.getFixedRowCount() - 1;
    }
    for (int i = row + 1; i <= stop; i++) {
      int p1 = rowMapper.toModelIndex(i);
      Cell cell = observable.cellAt(p1, modelCol);
      if (cell == null || !cell.equals(orig)) {
        return i - row - 1;
      }
      if (i == stop) {
        return i - row;
      }
    }
    return 0;
  }

  public GridMetrics createMetrics(int minRow, int minCol, int maxRow, int maxCol) {
    GridMetrics metrics = new GridMetrics();
    // rowOffsets gets one entry per row and columnOffsets one per column, each a start position that
    // includes the leading gap: a gap of 2 with heights 10 and 12 gives 2 and 14.
    metrics.rowOffsets = new int[maxRow + 1];
    metrics.columnOffsets = new int[maxCol + 1];
    int rowOffset = strip.getRenderer().getGridHeight();
    int colOffset = strip.getRenderer().getGridWidth();
    int pos = rowOffset;
    // Offsets start from row 0 rather than minRow, because each start depends on all earlier
    // heights.
    for (int x = 0; x <= maxRow; x++) {
      metrics.rowOffsets[x] = pos;
      pos += observable.getRowHeight(rowMapper.toModelIndex(x)) + rowOffset;
    }
    pos = colOffset;
    for (int x = 0; x <= maxCol; x++) {
      metrics.columnOffsets[x] = pos;
      pos += observable.getColumnWidth(columnMapper.toModelIndex(x)) + colOffset;
    }
    // Only the requested rectangle plus the fixed rows and columns are filled. Other entries stay
    // null, so findCell and sizeOf with these metrics must stay in that area.
    metrics.insets = new Insets[maxRow + 1][maxCol + 1];

    // Cached insets come from insetsAt, so they hold the raw span without the compact-mode
    // collapse; spanAt applies that collapse when it reads them.
    for (int x = minRow; x <= maxRow; x++) {
      for (int y = minCol; y <= maxCol; y++) {
        metrics.insets[x][y] = insetsAt(x, y);
      }
    }

    // fixed rows and fixed columns are always computed
    for (int x = 0; x < observable.getFixedRowCount(); x++) {
      // Fixed rows are filled across columns 0..maxCol, and fixed columns across rows 0..maxRow,
      // whatever minRow and minCol are.
      for (int y = 0; y <= maxCol; y++) {
        metrics.insets[x][y] = insetsAt(x, y);
      }
    }
    for (int x = 0; x <= maxRow; x++) {
      for (int y = 0; y < observable.getFixedColumnCount(); y++) {
        metrics.insets[x][y] = insetsAt(x, y);
      }
    }
    return metrics;
  }

  /**
   * Returns how many view rows and columns the span with origin (row, col) reaches above, left,
   * below and right, as Insets(top, left, bottom, right). These are cell counts, not pixels;
   * spanSize converts them.
   */
  public Insets insetsAt(int row, int col) {
    if (!observable.hasCellMappings())
      return new Insets(0,0,0,0);
    Cell orig = new Cell(rowMapper.toModelIndex(row), columnMapper.toModelIndex(col));
    int left = 0, right = 0, top = 0, bottom = 0;
    // Horizontal orientation measures the run along the row first, then grows the band of columns
    // col-left..col+right up and down one row at a time.
    if (strip.getOrientation() == ButtonStrip.Orientation.HORIZONTAL) {
      left = countLeft(row, col);
      right = countRight(row, col);
      int stop = 0;
      // This is the same fixed-area bound as countAbove: a scrolling row never grows into the
      // fixed rows.
      if (row >= observable.getFixedRowCount()) {
        stop = observable.getFixedRowCount();
      }
      outer:
      for (int y = row - 1; y >= stop; y--) {
        for (int x = col - left; x <= col + right; x++) {
          int p1 = rowMapper.toModelIndex(y);
          Cell cell = observable.cellAt(p1, columnMapper.toModelIndex(x));
          if (cell == null || !cell.equals(orig)) {
            top = row - y - 1;
            y = stop - 1;
            break outer;
          }
          if (x == col + right) {
            top = row - y;
          }
        }
      }
      // For the downward search, fixed rows stop at the last fixed row and scrolling rows at the
      // last view row.
      stop = observable.getFixedRowCount() - 1;
      if (row >= observable.getFixedRowCount()) {
        stop = rowMapper.getCount() - 1;
      }
      outer:
      for (int y = row + 1; y <= stop; y++) {
        for (int x = col - left; x <= col + right; x++) {
          int p1 = rowMapper.toModelIndex(y);
          Cell cell = observable.cellAt(p1, columnMapper.toModelIndex(x));
          if (cell == null || !cell.equals(orig)) {
            bottom = y - row - 1;
            y = stop + 1;
            break outer;
          }
          if (x == col + right) {
            bottom = y - row;
          }
        }
      }
    }
    else {
      // The other orientation swaps the axes: the column run is found first, then whole columns of
      // the row band row-top..row+bottom are added to the left and right.
      top = countAbove(row, col);
      bottom = countBelow(row, col);
      int stop = 0;
      if (col >= observable.getFixedColumnCount()) {
        stop = observable.getFixedColumnCount();
      }
      outer:
      for (int x = col - 1; x >= stop; x--) {
        for (int y = row - top; y <= row + bottom; y++) {
          int p1 = rowMapper.toModelIndex(y);
          Cell cell = observable.cellAt(p1, columnMapper.toModelIndex(x));
          if (cell == null || !cell.equals(orig)) {
            left = col - x - 1;
            x = stop - 1;
            break outer;
          }
          if (y == row + bottom) {
            left = col - x;
          }
        }
      }
      // Rightward bound: fixed columns stop at the last fixed column, scrolling columns at the
      // last view column.
      stop = observable.getFixedColumnCount() - 1;
      if (col >= observable.getFixedColumnCount()) {
        stop = columnMapper.getCount() - 1;
      }
      outer:
      for (int x = col + 1; x <= stop; x++) {
        for (int y = row - top; y <= row + bottom; y++) {
          int p1 = rowMapper.toModelIndex(y);
          Cell cell = observable.cellAt(p1, columnMapper.toModelIndex(x));
          if (cell == null || !cell.equals(orig)) {
            right = x - col - 1;
            x = stop + 1;
            break outer;
          }
          if (y == row + bottom) {
            right = x - col;
          }
        }
      }
    }

    return new Insets(top, left, bottom, right);
  }
}
