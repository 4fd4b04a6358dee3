package com.selrenix.events;

import com.selrenix.tools.Cell;

import java.util.List;

/**
 * 经纪人，负责表格的操作
 * 
 */
public interface Observable {

   /**
    * Adds a listener to the observable.
    * 
    * @param listener
    *           The new listener.
    */
   void addListener(Listener listener);

   /**
    * Removes a listener to the observable.
    *
    * @param listener
    *           The listener to remove.
    */
   void removeListener(Listener listener);


   /**
    * Returns the number of lines of this data model.
    *
    * @return Returns the number of lines of this data model.
    */
   int getRowCount();

   /**
    * Returns the number of columns of this data model.
    *
    * @return Returns the number of columns of this data model.
    */
   int getColumnCount();

   /**
    * Returns the width of the cell at the specified position in the grid.
    *
    * @param column
    *           The column.
    *
    * @return Returns the width of the cell.
    */
   int getColumnWidth(int column);

   /**
    * Sets the height of a row.
    *
    * @param row
    *           The row index in the area book.
    * @param column
    *           The column index in the area book.
    */
   void setRowHeight(int row, int height);

   /**
    * Returns the number of fixed rows, which stay at the top while the rest scrolls.
    *
    * @return The row index of the selected cell in the area book. {@code -1} if
    *         no there is no selected cell.
    */
   int getFixedRowCount();

   /**
    * Returns the number of fixed columns, which stay at the left while the rest scrolls.
    *
    * @return The column index of the selected cell in the area book.
    *         {@code -1} if no there is no selected cell.
    */
   int getFixedColumnCount();

   /**
    * Returns the smallest height the row may be resized to.
    *
    * @param y
    *           The Y position in the view.
    *
    * @return Returns the row index. {@code -1} means out of grid.
    */
   int minRowHeight(int row);

   /**
    * Sets the width of a column.
    *
    * @param width
    *           The new width.
    * @param height
    *           The new height.
    */
   void setColumnWidth(int column, int width);

   /**
    * Returns the smallest width the column may be resized to.
    *
    * @param x
    *           The X position in the view.
    *
    * @return Returns the column index. {@code -1} means out of grid.
    */
   int minColumnWidth(int column);

   /**
    * Returns the height of the cell at the specified position in the grid.
    *
    * @param row
    *           The row.
    *
    * @return Returns the height of the cell.
    */
   int getRowHeight(int row);

   /**
    * Returns the largest height the row may be resized to.
    *
    * @param row
    *           行索引
    *
    * @return 返回偏移量
    */
   int maxRowHeight(int row);

   /**
    * Returns the largest width the column may be resized to.
    *
    * @param column
    *           列索引
    *
    * @return 返回偏移量
    */
   int maxColumnWidth(int column);

   /**
    * Returns the value of the cell in the data model.
    *
    * @param row
    *           The row index.
    * @param column
    *           The column index.
    *
    * @return The value of the cell.
    */
   Object getCellValue(int row, int column);

   /**
    * Sets the date model cell value.
    *
    * @param value
    *           The cell value.
    * @param row
    *           The row index.
    * @param column
    *           The column index.
    */
   void setCellValue(Object value, int row, int column);

   /**
    * Returns the origin of the merged cell that the position belongs to, or null.
    *
    * @param row
    *           The row coordinate of the position in the data model.
    * @param column
    *           The column coordinate of the position in the data model.
    *
    * @return The cell.
    */
   Cell cellAt(int row, int column);

   /**
    * Determines if any cells are merged; cellAt tells the origin of each.
    * 
    * @return Returns {@code true} - the grid is editable ;{@code false}
    *         otherwise.
    */
   boolean hasCellMappings();

   /**
    * Determines if the row is visible. 行视图是否是可见的
    *
    * @param row
    *           The row index in the data model.
    *
    * @return Returns {@code true} - the row is visible ; {@code false}
    *         otherwise.
    */
   boolean isRowVisible(int row);

   /**
    * Determines if the column is visible.
    *
    * @param column
    *           The column index in the data model.
    *
    * @return Returns {@code true} - if the column visible ; {@code false}
    *         otherwise.
    */
   boolean isColumnVisible(int column);

   /**
    * Determines if the cell may become the lead cell.
    *
    * @param row
    *           The row index in the data model.
    * @param column
    *           The column index in the data model.
    *
    * @return Returns {@code true} - the cell is selected ; {@code false}
    *         otherwise.
    */
   boolean isCellSelectable(int row, int column);


   /**
    * Determines if the cell is visible.
    *
    * @param row
    *           The row index in the data model.
    * @param column
    *           The column index in the data model.
    *
    * @return Returns {@code true} - if the cell is visible ; {@code false}
    *         otherwise.
    */
   boolean isCellVisible(int row, int column);

   /**
    * Determines if the row or column may be selected.
    *
    * @param row
    *           The row index.
    *
    * @return Returns {@code true} - if the row is selected ; {@code false}
    *         otherwise.
    */
   boolean isSelectable(int index);

   /**
    * Determines if the cell is editable.
    *
    * @param row
    *           The row position of the cell in the data model.
    * @param column
    *           The column position of the cell in the data model.
    *
    * @return Returns {@code true} - the cell is editable ; {@code false}
    *         otherwise.
    */
   boolean isCellEditable(int row, int column);

   /**
    * Returns the columns that type-ahead searches, or null for none.
    *
    */
   List<Integer> getColumns();

}
