package com.selrenix.selection;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.celleditor.TextCellEditor;
import com.selrenix.editor.tools.DefaultDragPolicy;
import com.selrenix.events.BasicGrid;
import com.selrenix.ui.layout.DataCollection;
import com.selrenix.ui.renderer.CellStyle;
import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.tools.Cell;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MousePositionDialog extends JDialog {

    ButtonStrip buttonStrip;

    /**
     * These callbacks delegate to selectionPanel, which the constructor assigns only after
     * setModel. They must not run before that assignment.
     */
    BasicGrid grid = new BasicGrid() {
        @Override
        public Cell getCell(int row, int column) {
            return selectionPanel.getCell(row, column);
        }

        @Override
        public boolean isFixed() {
            return selectionPanel.isFixed();
        }

        @Override
        public boolean canSelect(int row, int column) {
            return selectionPanel.canSelect(row, column);
        }
    };
    CellStyle cellStyle = new CellStyle();
    /**
     * Both drag callbacks ignore the fixedArea point and hand the row, column or strip orientation
     * to selectionPanel.
     */
    DefaultDragPolicy dragPolicy = new DefaultDragPolicy() {
        @Override
        public boolean startDrag(ButtonStrip reference, int row, int column, Point fixedArea) {
            return selectionPanel.startDrag(row, column);
        }

        @Override
        public boolean dragTo(ButtonStrip reference, int row, Point fixedArea) {
            return selectionPanel.dragTo(reference.getOrientation(), row);
        }
    };

    DataCollection rowData = new DataCollection();
    DataCollection colData = new DataCollection();

    String text = "";

    final JTextField xField = new JTextField("0", 10);
    final JTextField yField = new JTextField("0", 10);

    final Point mousePoint = new Point();

    JTextArea infoArea = new JTextArea(10,30);

    TextCellEditor cellEditor = new TextCellEditor();

    private SelectionPanel selectionPanel;

    public MousePositionDialog() {

        buttonStrip = new ButtonStrip();
        buttonStrip.setModel(grid, cellStyle, dragPolicy, rowData, colData);
        selectionPanel = new SelectionPanel(buttonStrip, grid, cellStyle);

        ArrayList<Object> items = new ArrayList<>();
        // There are 50 column items, 0 to 49, matching the 50 cells built per row below.
        for (int i = 0; i < 50; i++) {
            items.add(i);
        }
        colData.setItems(items);

        ArrayList<Object> items2 = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            ArrayList<Object> row = new ArrayList<>();
            for (int x = 0; x < 50; x++) {
                // Each cell's text is "row-column", so row 3, column 7 holds "3-7".
                row.add((""+(i)+"-"+(x)));
                if ( (i % 3 == 0) && (x % 4 == 0) && (x > 0)) {
                }
            }
            grid.addRow(row.toArray());
            items2.add(i);
        }

        // Column indexes must stay below 50 to address existing columns.
        grid.setColumnWidth(4, 80);
        grid.setColumnWidth(7, 140);

        rowData.setItems(items2);

        buttonStrip.setOrientation(ButtonStrip.Orientation.VERTICAL);

        grid.setItemCount(2);
        grid.setDefaultValue(1);

        buttonStrip.getSelectionModel().setSelectionMode(IndexSelectionModel.Dimension2.ROWS, IndexSelectionModel.Mode.MULTIPLE_INTERVAL_SELECTION);
        buttonStrip.getSelectionModel().setSelectionMode(IndexSelectionModel.Dimension2.COLS, IndexSelectionModel.Mode.MULTIPLE_INTERVAL_SELECTION);

        cellStyle.setSpacing(2);
        cellStyle.setPadding(2);

        cellStyle.setForeground(Color.white);
        cellStyle.setBackground(Color.black);

        // With no layout manager, every component added below needs explicit bounds in pixels.
        setLayout(null);

        add(buttonStrip);
        add(buttonStrip.getVerticalScrollBar());
        add(buttonStrip.getHorizontalScrollBar());
        buttonStrip.setLocation(10, 10);
        buttonStrip.setSize(800, 600);
        buttonStrip.getHorizontalScrollBar().setBounds(10, 820, 800, 20);
        buttonStrip.getVerticalScrollBar().setBounds(820, 10, 20, 600);

        buttonStrip.setEditable(true);
        buttonStrip.setEditor(cellEditor);

        buttonStrip.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                // The last hover point is kept so the button can recompute the info for that same
                // position.
                mousePoint.setLocation(e.getPoint());
                updateInfo();
            }
        });

        buttonStrip.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only double-clicks select. Single clicks are passed over.
                if (e.getClickCount() == 2) {
                    Cell cell = buttonStrip.getCellAt(e.getPoint());
                    buttonStrip.select(cell.row, cell.column, e.getPoint());
                }
            }
        });

        final JButton b2 = new JButton("x/y-Pos berechnen");
        
        b2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateInfo();
            }
        });
        
        add(xField);
        add(yField);
        add(b2);
        xField.setLocation(550, 10);
        xField.setSize(80, 20);
        yField.setLocation(550, 30);
        yField.setSize(80, 20);
        b2.setLocation(550, 50);
        b2.setSize(150, 20);
        
        buttonStrip.setEditable(true);
        buttonStrip.setResizable(false);

        selectionPanel.setBounds(1040, 10, 250, 1150);
        add(selectionPanel);

        // The dialog must be large enough to show the selection panel, which reaches x 1290 and y
        // 1160.
        setSize(1800, 1200);
        
        // The refresh runs last, once rows, columns and selection modes are all set.
        selectionPanel.refreshView();
    }

    // Collects mouse, cell, scroll and selection details into the info area
    private void updateInfo() {
        // Every reading below is taken at the last stored mouse point, not the current one.
        Cell cell = buttonStrip.getCellAt(mousePoint);

        // The text is rebuilt from scratch on each call so earlier output does not pile up.
        text = "";
        text += "\nMouse X:" + mousePoint.x + " Y:" + mousePoint.y;
        text += "\nCellAtMouse Row:" + cell.row + "   Col:" + cell.column;
        Point p4 = buttonStrip.toTableCoord(mousePoint);
        text += "\nMouse in Table-Coord. X:" + p4.x + " Y:" + p4.y;
        Point p5 = buttonStrip.getScroll();
        text += "\nScroll X:" + p5.x + " Y:" + p5.y;
        Point p6 = buttonStrip.getFixedAreaEnd();
        text += "\nLastPointOfFixedArea X:" + p6.x + " Y:" + p6.y;
        text += "\n";

        // xField is read as the row index and yField as the column index. A non-numeric entry
        // makes Integer.parseInt throw NumberFormatException, and the info area is then left
        // unchanged.
        text += "Zelle (" + xField.getText() + ", " + yField.getText() + ")" + " liegt an Pos: X:" + buttonStrip.getColumnX(Integer.parseInt(yField.getText())) + " Y:" + buttonStrip.getRowY(Integer.parseInt(xField.getText()));

        text += "\nSelectionModel: ";
        text += buttonStrip.getSelectionModel().getSelectionInfo();
        infoArea.setText(text);
    }

}
