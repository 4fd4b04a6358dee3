/*
 * Builds a test dialog that shows a 200-row, 50-column grid in a ButtonStrip and reports where the
 * mouse sits over it. The anonymous BasicGrid and DefaultDragPolicy pass cell mapping,
 * selectability and drag checks to a SelectionPanel placed to the right. Mouse moves and the
 * button both call updateInfo, which reads the shared mousePoint and the two text fields. It then
 * writes cell, table-coordinate, scroll, fixed-area and selection-model details into infoArea. A
 * double click selects the cell under the pointer.
 */
package com.selrenix.selection;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.celleditor.TextCellEditor;
import com.selrenix.editor.tools.DefaultDragPolicy;
import com.selrenix.events.BasicGrid;
import com.selrenix.d.e.index.IndexList;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MousePositionDialog extends JDialog {

    ButtonStrip strip;

    /**
     * Each callback delegates to selectionPanel, which is only assigned in the constructor after
     * strip.init, so the callbacks rely on that field being set before they run.
     */
    BasicGrid grid = new BasicGrid() {
        @Override
        public Cell cellAt(int row, int column) {
            return selectionPanel.parseSpanWish(row, column);
        }

        @Override
        public boolean hasCellMappings() {
            return selectionPanel.hasSpanWishes();
        }

        @Override
        public boolean isCellSelectable(int row, int column) {
            return selectionPanel.isCellFocusable(row, column);
        }
    };
    CellStyle cellStyle = new CellStyle();
    /**
     * Both drag callbacks ignore the point and hand the dimension, or the strip's drag mode, and
     * the index to selectionPanel.
     */
    DefaultDragPolicy dragPolicy = new DefaultDragPolicy() {
        @Override
        public boolean canDrag(ButtonStrip strip, int dimension, int index, Point point) {
            return selectionPanel.isDragAllowed(dimension, index);
        }

        @Override
        public boolean canEnd(ButtonStrip strip, int index, Point point) {
            return selectionPanel.isDropAllowed(strip.getDragMode(), index);
        }
    };

    /**
     * Row and column index lists handed to strip.init; they are filled afterwards through
     * setItems, with 0..199 for rows and 0..49 for columns.
     */
    IndexList rowData = new IndexList();
    IndexList colData = new IndexList();

    /**
     * Rebuilt from empty on every updateInfo call and then copied whole into infoArea.
     */
    String text = "";

    /**
     * Both fields start at "0", so the first report gives the position of cell (0, 0).
     */
    final JTextField rowField = new JTextField("0", 10);
    final JTextField columnField = new JTextField("0", 10);

    /**
     * Shared by the mouseMoved listener, which writes it, and updateInfo, which reads it; the
     * button reuses the last point seen, which is (0, 0) until the mouse has moved over the strip.
     */
    final Point mousePoint = new Point();

    JTextArea infoArea = new JTextArea(10,30);

    TextCellEditor cellEditor = new TextCellEditor();

    private SelectionPanel selectionPanel;

    public MousePositionDialog() {

        strip = new ButtonStrip();
        // The strip is initialised with the grid, style, drag policy and index lists before the
        // SelectionPanel is created from the same strip, grid and style.
        strip.init(grid, cellStyle, dragPolicy, rowData, colData);
        selectionPanel = new SelectionPanel(strip, grid, cellStyle);

        ArrayList<Integer> columnItems = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            columnItems.add(i);
        }
        colData.setItems(columnItems);

        ArrayList<Integer> rowItems = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            ArrayList<Object> row = new ArrayList<>();
            for (int x = 0; x < 50; x++) {
                // Each cell holds the text "row-column", so row 3, column 7 holds "3-7".
                row.add((""+(i)+"-"+(x)));
                if ( (i % 3 == 0) && (x % 4 == 0) && (x > 0)) {
                }
            }
            // Appends one row of 50 values; after the loop the grid has 200 rows, matching the 200
            // row indices.
            grid.addRow(row.toArray());
            rowItems.add(i);
        }

        grid.setColumnWidth(4, 80);
        grid.setColumnWidth(7, 140);

        rowData.setItems(rowItems);

        strip.setOrientation(ButtonStrip.Orientation.VERTICAL);

        // Two rows at the top and one column at the left are fixed, which is what getFixedAreaEnd
        // reports in updateInfo.
        grid.setFixedRows(2);
        grid.setFixedCols(1);

        // Rows and columns are each given multiple-interval selection, one call per dimension.
        strip.getSelectionModel().setDimensionAndMode(IndexSelectionModel.Dimension2.ROWS, IndexSelectionModel.Mode.MULTIPLE_INTERVAL_SELECTION);
        strip.getSelectionModel().setDimensionAndMode(IndexSelectionModel.Dimension2.COLS, IndexSelectionModel.Mode.MULTIPLE_INTERVAL_SELECTION);

        cellStyle.setGridHeight(2);
        cellStyle.setGridWidth(2);

        cellStyle.setForeground(Color.white);
        cellStyle.setBackground(Color.black);

        // With no layout manager, every component below gets explicit bounds, and overlapping ones
        // rely on z-order.
        setLayout(null);

        add(strip);
        add(strip.getVerticalScrollBar());
        add(strip.getHorizontalScrollBar());
        strip.setLocation(10, 10);
        strip.setSize(800, 600);
        strip.getHorizontalScrollBar().setBounds(10, 820, 800, 20);
        strip.getVerticalScrollBar().setBounds(820, 10, 20, 600);

        strip.setEditable(true);
        strip.setEditor(cellEditor);

        strip.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            // Only plain moves update the stored point and refresh the report; drags leave both
            // untouched.
            public void mouseMoved(MouseEvent e) {
                mousePoint.setLocation(e.getPoint());
                updateInfo();
            }
        });

        strip.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click selects; the cell is found from the click point in the same
                // way updateInfo finds it.
                if (e.getClickCount() == 2) {
                    strip.select(strip.cellAt(e.getPoint()));
                }
            }
        });

        final JButton positionButton = new JButton("x/y-Pos berechnen");
        
        positionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateInfo();
            }
        });
        
        add(rowField);
        add(columnField);
        add(positionButton);
        rowField.setLocation(550, 10);
        rowField.setSize(80, 20);
        columnField.setLocation(550, 30);
        columnField.setSize(80, 20);
        positionButton.setLocation(550, 50);
        positionButton.setSize(150, 20);
        // The fields and the button lie over the grid: keep them in front of it.
        getContentPane().setComponentZOrder(rowField, 0);
        getContentPane().setComponentZOrder(columnField, 0);
        getContentPane().setComponentZOrder(positionButton, 0);
        
        strip.setEditable(true);
        strip.setResizable(false);

        // The SelectionPanel sits to the right of the 800-pixel-wide strip and its vertical
        // scrollbar.
        selectionPanel.setBounds(1040, 10, 250, 1150);
        add(selectionPanel);

        infoArea.setBounds(10, 850, 800, 300);
        add(infoArea);

        setSize(1800, 1200);
        
        // Called last, after the grid is filled and all components are added, so the panel starts
        // from the finished setup.
        selectionPanel.updateFields();
    }

    /** Opens the dialog; closing it ends the program. */
    public static void main(String[] args) {
        // The dialog is created and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> {
            MousePositionDialog dialog = new MousePositionDialog();
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            dialog.setVisible(true);
        });
    }

    // Collects mouse, cell, scroll and selection details into the info area
    private void updateInfo() {
        // The cell under the stored mouse point; its row and column are printed next.
        Cell cell = strip.cellAt(mousePoint);

        text = "";
        text += "\nMouse X:" + mousePoint.x + " Y:" + mousePoint.y;
        text += "\nCellAtMouse Row:" + cell.row + "   Col:" + cell.column;
        // Converts the mouse point into table coordinates, and the next steps add the strip's
        // scroll offset and the end of its fixed area.
        Point tableCoord = strip.toTableCoord(mousePoint);
        text += "\nMouse in Table-Coord. X:" + tableCoord.x + " Y:" + tableCoord.y;
        Point scroll = strip.getOffset();
        text += "\nScroll X:" + scroll.x + " Y:" + scroll.y;
        Point fixedAreaEnd = strip.getFixedAreaEnd();
        text += "\nLastPointOfFixedArea X:" + fixedAreaEnd.x + " Y:" + fixedAreaEnd.y;
        text += "\n";

        // rowField is read as the row index and columnField as the column index. A non-numeric entry
        // makes Integer.parseInt throw NumberFormatException, and the info area is then left
        // unchanged.
        text += "Zelle (" + rowField.getText() + ", " + columnField.getText() + ")" + " liegt an Pos: X:" + strip.getCellX(Integer.parseInt(columnField.getText())) + " Y:" + strip.getCellY(Integer.parseInt(rowField.getText()));

        // Ends the report with the selection model's debug text, and the whole report replaces
        // infoArea's contents.
        text += "\nSelectionModel: ";
        text += strip.getSelectionModel().toDebugString();
        infoArea.setText(text);
    }

}
