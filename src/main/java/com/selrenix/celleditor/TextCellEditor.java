/*
 * Edits one grid cell's String value in a reused, borderless JTextField that follows the
 * CellEditor2 contract. getCellEditorComponent loads the value and styles the field. Enter, Tab,
 * Shift+Tab and focus loss all call stopCellEditing, while Escape calls cancelCellEditing. Each
 * path notifies every registered CellEditorListener, and listeners then read the text through
 * getCellEditorValue.
 */
package com.selrenix.celleditor;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.ui.renderer.CellStyle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

/**
 * -->文本信息类编辑器
 * 
 *
 */
public class TextCellEditor implements CellEditor2 {

   //绑定编辑监视器
   protected ArrayList<CellEditorListener> listeners = new ArrayList<>();
  // 文本编辑组件
   protected JTextComponent textComponent = new JTextField();

   /**
    * The field initializer has already created textComponent, so both protected hooks configure a
    * non-null component.
    */
   public TextCellEditor() {
      configureEditor();
      addEditorListeners();
   }

   //参数配置
   protected void configureEditor() {
      // Without this, Tab and Shift+Tab would move focus away and never reach the stop_edit
      // bindings below.
      this.textComponent.setFocusTraversalKeysEnabled(false);// 设置文本输入框的获取的焦点的快捷键是否可以使用默认值
      //Esc取消编辑，Tab/Shift+Tab结束编辑
      this.textComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            "cancel_edit");
      this.textComponent.getActionMap().put("cancel_edit", new CancelEditAction());
      this.textComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
            "stop_edit");
      this.textComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
            "stop_edit");
      this.textComponent.getActionMap().put("stop_edit", new TextCellEditor.StopEditAction());
      this.textComponent.setBorder(null);
   }

//回车和失去焦点时结束编辑
   protected void addEditorListeners() {
      // Only a JTextField fires an ActionEvent on Enter, so a subclass that installs another
      // JTextComponent loses that path.
      if (this.textComponent instanceof JTextField) {
         ((JTextField) this.textComponent).addActionListener(new StopEditAction());
      }

      this.textComponent.addFocusListener(new FocusListener() {
         @Override
         public void focusGained(FocusEvent event) {
         }

         @Override
         public void focusLost(FocusEvent event) {
            // Because every focus loss stops editing, listeners may get editingStopped again after
            // Enter or Tab has already sent it.
            TextCellEditor.this.stopCellEditing();
         }
      });
   }
//创建编辑组件
   @Override
   public Component getCellEditorComponent(ButtonStrip strip, Object value, boolean isSelected, int row, int column) {
      // Null also fails this check, so a cell given to this editor must hold a non-null String.
      if (!(value instanceof String)) {
         throw new IllegalArgumentException("Value o must be intance of String!");
      } else {
         this.textComponent.setText((String) value);//设置文本域显示的文本
         // With all text selected, the first keystroke replaces the old value.
         this.textComponent.selectAll();//文本域文本全部选中
         // When the renderer is not a CellStyle, the colors from the previous cell stay on the
         // shared field.
         if (strip.getRenderer() instanceof CellStyle) {
            CellStyle style=(CellStyle)strip.getRenderer();
            this.textComponent.setBackground(style.getBackground());
            this.textComponent.setForeground(style.getForeground());
            this.textComponent.setCaretColor(style.getForeground());
         } 

          return this.textComponent;
      }
   }
//添加监听器（不重复添加）
   @Override
   public void addCellEditorListener(CellEditorListener listener) {
      // contains compares with equals, so a listener added twice is notified only once.
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }

   //取消编辑
   @Override
   public void cancelCellEditing() {
      this.fireEditingCanceled();
   }

//返回编辑后的文本
   @Override
   public Object getCellEditorValue() {
      return this.textComponent.getText();
   }
//信息是否可编辑状态-可编辑
   @Override
   public boolean isCellEditable(EventObject event) {
      return true;
   }

 //移除监听器
   @Override
   public void removeCellEditorListener(CellEditorListener listener) {
      this.listeners.remove(listener);
   }
//单元格选中状态--true
   @Override
   public boolean shouldSelectCell(EventObject event) {
      return true;
   }
//结束编辑
   @Override
   public boolean stopCellEditing() {
      // The method never rejects the text. It returns true in both branches, and an invisible
      // field ends editing without telling listeners.
      if (!this.textComponent.isVisible()) {
         return true;
      }
      else {
         this.fireEditingStopped();
         return true;
      }
   }

   //编辑结束，通知监听器
   private void fireEditingStopped() {
      for (CellEditorListener listener : this.listeners) {
         // Each listener gets its own ChangeEvent whose source is this editor.
         listener.editingStopped(new ChangeEvent(this));
      }

   }
//中断编辑，通知监听器
   private void fireEditingCanceled() {
      for (CellEditorListener listener : this.listeners) {
         listener.editingCanceled(new ChangeEvent(this));
      }

   }
//中断编辑动作
   public class CancelEditAction extends AbstractAction {
      /**
       * As an inner class, this action always acts on the editor that created it.
       */
      @Override
      public void actionPerformed(ActionEvent event) {
         TextCellEditor.this.cancelCellEditing();
      }
   }
//停止编辑动作
   public class StopEditAction extends AbstractAction {
      @Override
      public void actionPerformed(ActionEvent event) {
         TextCellEditor.this.stopCellEditing();
      }
   }
}
