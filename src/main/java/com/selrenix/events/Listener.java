package com.selrenix.events;

/**
 * 负责从表格拿数据
 * 
 */
public interface Listener {

   /**
    * 指定位置的cell选中了
    * 
    * @param row
    *           The row in the area book.
    * @param column
    *           The column in the area book.
    */
   void cellSelected(final int row, final int column);

   /**
    * 更改了根据数据
    * 
    * @param row
    * @param column
    */
   void cellEdited(final int row, final int column);

   /**
    * 指定位置插入了数据
    * 
    * @param row
    * @param column
    */
   void cellInserted(final int row, final int column);

   /**
    * 更新了的位置
    * 
    * @param row
    * @param column
    */
   void cellUpdated(final int row, final int column);

   /**
    * 删除了指定位置的数据
    * 
    * @param row
    * @param column
    */
   void cellDeleted(int row, int column);

   /**
    * Carries no row or column; AbstractEventSource.fireGridChanged() calls it on every registered
    * listener, in the order they were added.
    */
   void gridChanged();

}
