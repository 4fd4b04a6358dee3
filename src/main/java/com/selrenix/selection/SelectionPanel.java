/*
 * A Swing form that edits the settings of a ButtonStrip, a BasicGrid and a CellStyle, and answers
 * the grid-behaviour questions whose answers are typed into its text fields. The constructor
 * stores the three collaborators, lays out the controls, then attaches listeners. Each spinner,
 * radio, check box and combo listener writes one value into a collaborator and then calls
 * grid.refresh(). The text fields store nothing elsewhere: the query methods parse their current
 * text on every call, so their listeners only refresh the grid. updateFields copies the
 * collaborators' current state back into the controls.
 */
package com.selrenix.selection;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.grid.ButtonStrip.Orientation;
import com.selrenix.selection2.IndexSelectionModel.Dimension2;
import com.selrenix.selection2.IndexSelectionModel.Mode;
import com.selrenix.ui.renderer.CellStyle;
import com.selrenix.events.BasicGrid;
import com.selrenix.tools.Cell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelectionPanel extends JPanel{

	/**
	 * Source and target of the selection model, live-dragging flags and span orientation; read and
	 * written by the listeners and by updateFields.
	 */
	ButtonStrip strip;
	BasicGrid grid;
	CellStyle cellStyle;
	
	GridLayout gridLayout = new GridLayout(0, 1, 4, 4);
	/**
	 * Radio labels are the enum constant names; buildLayout groups this pair so at most one is
	 * selected.
	 */
	final JRadioButton rowsRadio = new JRadioButton (Dimension2.ROWS.name());
	final JRadioButton colsRadio = new JRadioButton (Dimension2.COLS.name());
	/**
	 * Lists every Mode constant, so the selected item can be cast straight back to Mode in the
	 * listeners.
	 */
	final JComboBox modeCombo = new JComboBox(Mode.values());

	/**
	 * Number model with start 1, minimum 0, maximum 100 and step 1; its values are Integer
	 * objects, which is why the listeners cast getValue() to Integer.
	 */
	final JSpinner fixedRowsCount = new JSpinner(new SpinnerNumberModel(1, 0, 100, 1));
	final JSpinner fixedColsCount = new JSpinner(new SpinnerNumberModel(1, 0, 100, 1));

	final JSpinner gridWidth = new JSpinner(new SpinnerNumberModel(1, 0, 100, 1));
	final JSpinner gridHeight = new JSpinner(new SpinnerNumberModel(1, 0, 100, 1));

	/**
	 * Their selected state is pushed into the strip when clicked and pulled from it by
	 * updateFields.
	 */
	final JCheckBox liveDraggingHorizontal = new JCheckBox ("LiveDraggingHorizontal");
	final JCheckBox liveDraggingVertical = new JCheckBox ("LiveDraggingVertical");
	final JRadioButton horizontalRadio = new JRadioButton ("Horizontal");
	final JRadioButton verticalRadio = new JRadioButton ("Vertical");

	/**
	 * Free text with one "(row, col > targetRow, targetCol)" entry per line, parsed by
	 * parseSpanWish each time it is called.
	 */
	final JTextArea spanWishes = new JTextArea(6, 20);
	/**
	 * Holds "(row, col)" entries, matched as plain substrings by isCellFocusable.
	 */
	final JTextArea notFocusableCells = new JTextArea(6, 20);
	/**
	 * The four fields below hold comma-separated indexes checked by isDragAllowed and
	 * isDropAllowed.
	 */
	final JTextField dragNotAllowedRows = new JTextField(20);
	final JTextField dropNotAllowedRows = new JTextField(20);
	final JTextField dragNotAllowedCols = new JTextField(20);
	final JTextField dropNotAllowedCols = new JTextField(20);


	
	
	/**
	 * Controls start with their built-in defaults, such as spinner value 1 and no radio selected,
	 * until updateFields is called or the user changes them.
	 */
	public SelectionPanel(ButtonStrip strip, BasicGrid grid, CellStyle cellStyle){
		this.strip = strip;
		this.grid = grid;
		this.cellStyle = cellStyle;
		buildLayout();
		addListeners();
	}
	
	/**
	 * The gridy values skip numbers between sections, such as 4 to 10; GridBagLayout uses only
	 * their relative order and gives empty rows no height, so the gaps add no space. Only the two
	 * scroll panes have weighty 1, so they share any extra height, and every component has weightx
	 * 1.
	 */
	private void buildLayout(){

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		addComponent(this, layout, new JLabel("SelectionMode:"), 0, 0, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, rowsRadio, 0, 1, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, colsRadio, 0, 2, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("SelectionRangeMode:"), 0, 3, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, modeCombo, 0, 4, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);

		addComponent(this, layout, new JLabel("Drag&Drop:"), 0, 10, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, liveDraggingHorizontal, 0, 11, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, liveDraggingVertical, 0, 12, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("Drag not allowed from Rows:"), 0, 13, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("(enter: i1, i2, i3, ...)"), 0, 14, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, dragNotAllowedRows, 0, 15, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("Drop not allowed to Rows:"), 0, 16, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("(enter: i1, i2, i3, ...)"), 0, 17, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, dropNotAllowedRows, 0, 18, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("Drag not allowed from Cols:"), 0, 19, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("(enter: i1, i2, i3, ...)"), 0, 20, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, dragNotAllowedCols, 0, 21, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("Drop not allowed to Cols:"), 0, 22, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("(enter: i1, i2, i3, ...)"), 0, 23, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, dropNotAllowedCols, 0, 24, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);

		addComponent(this, layout, new JLabel("FixedRowsCount:"), 0, 25, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, fixedRowsCount, 1, 25, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("FixedColsCount:"), 0, 26, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, fixedColsCount, 1, 26, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);

		addComponent(this, layout, new JLabel("GridWidth:"), 0, 30, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, gridWidth, 1, 30, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("GridHeight:"), 0, 31, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, gridHeight, 1, 31, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);

		addComponent(this, layout, new JLabel("SPANNING:"), 0, 40, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("Span-Preference:"), 0, 41, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, horizontalRadio, 0, 42, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, verticalRadio, 0, 43, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.NORTHWEST);
		// Grouping makes each radio pair mutually exclusive; a group starts with neither button
		// selected.
		ButtonGroup group = new ButtonGroup();
		group.add(rowsRadio);
		group.add(colsRadio);
		ButtonGroup group1 = new ButtonGroup();
		group1.add(verticalRadio);
		group1.add(horizontalRadio);

		addComponent(this, layout, new JLabel("Span-Wishes:"), 0, 50, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("enter: (row, col > targetRow, targetCol) [linebreak]"), 0, 51, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JScrollPane(this.spanWishes), 0, 52, 2, 1, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("Not focussable cells:"), 0, 60, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JLabel("enter: (row, col)[linebreak]"), 0, 61, 2, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		addComponent(this, layout, new JScrollPane(notFocusableCells), 0, 62, 2, 1, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		
	}
	
	private void addListeners(){
		
		// setDimensionAndMode takes both values, so the mode currently shown in the combo is sent
		// along with the new dimension.
		this.rowsRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.selectionModel.setDimensionAndMode(Dimension2.ROWS, (Mode) modeCombo.getSelectedItem());
				grid.refresh();
			}
		});
		
		this.colsRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.selectionModel.setDimensionAndMode(Dimension2.COLS, (Mode) modeCombo.getSelectedItem());
				grid.refresh();
			}
		});
		
		// Keeps the model's existing dimension and replaces only the mode.
		this.modeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.selectionModel.setDimensionAndMode(strip.selectionModel.getDimension(), (Mode) modeCombo.getSelectedItem());
				grid.refresh();
			}
		});

		// The Integer from the spinner is passed on directly. Like the other listeners, this one
		// refreshes the grid after each change, and it fires for every step of the spinner.
		this.fixedColsCount.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event) {
				grid.setFixedCols((Integer) fixedColsCount.getValue());
				grid.refresh();
			}
		});

		this.fixedRowsCount.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event) {
				grid.setFixedRows((Integer) fixedRowsCount.getValue());
				grid.refresh();
			}
		});

		// Grid width and height go to the cell style rather than the grid, but the grid still has
		// to be refreshed to redraw with them.
		this.gridWidth.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event) {
				cellStyle.setGridWidth((Integer) gridWidth.getValue());
				grid.refresh();
			}
		});

		this.gridHeight.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event) {
				cellStyle.setGridHeight((Integer) gridHeight.getValue());
				grid.refresh();
			}
		});

		// isSelected() is read after the click, so it gives the new state of the box.
		this.liveDraggingHorizontal.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.setLiveDraggingHorizontal(liveDraggingHorizontal.isSelected());
				grid.refresh();
			}
		});
		
		this.liveDraggingVertical.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.setLiveDraggingVertical(liveDraggingVertical.isSelected());
				grid.refresh();
			}
		});
		
		// Only the radio that was clicked fires an event, so each of these two listeners sets its
		// own fixed orientation.
		this.horizontalRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.setOrientation(Orientation.HORIZONTAL);
				grid.refresh();
			}
		});
		
		this.verticalRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				strip.setOrientation(Orientation.VERTICAL);
				grid.refresh();
			}
		});

				
		// Any insert, removal or attribute change in the text triggers a refresh, so the grid
		// redraws using the new text at once.
		spanWishes.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void removeUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void changedUpdate(DocumentEvent event) {
				refreshGrid();
			}

			private void refreshGrid() {
				grid.refresh();
			}
		});
		
		// The same refresh-only listener is attached to the not-focusable area and to each of the
		// four index fields below.
		notFocusableCells.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void removeUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void changedUpdate(DocumentEvent event) {
				refreshGrid();
			}

			private void refreshGrid() {
				grid.refresh();
			}
		});
		
		dragNotAllowedCols.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void removeUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void changedUpdate(DocumentEvent event) {
				refreshGrid();
			}

			private void refreshGrid() {
				grid.refresh();
			}
		});

		dropNotAllowedCols.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void removeUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void changedUpdate(DocumentEvent event) {
				refreshGrid();
			}

			private void refreshGrid() {
				grid.refresh();
			}
		});

		dragNotAllowedRows.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void removeUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void changedUpdate(DocumentEvent event) {
				refreshGrid();
			}

			private void refreshGrid() {
				grid.refresh();
			}
		});

		dropNotAllowedRows.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void removeUpdate(DocumentEvent event) {
				refreshGrid();
			}

			public void changedUpdate(DocumentEvent event) {
				refreshGrid();
			}

			private void refreshGrid() {
				grid.refresh();
			}
		});


	}

	/**
	 * Setting a value on a spinner that differs from its current value fires its change listener,
	 * and choosing a combo item fires its action listener. This method can therefore write the
	 * same values back into the collaborators and refresh the grid. Calling setSelected on the
	 * radios and check boxes fires no action events.
	 */
	public void updateFields() {
		this.rowsRadio.setSelected(strip.getSelectionModel().getDimension() == Dimension2.ROWS);
		this.colsRadio.setSelected(strip.getSelectionModel().getDimension() == Dimension2.COLS);
		this.modeCombo.setSelectedItem(strip.getSelectionModel().getMode());
		this.fixedColsCount.setValue(grid.getFixedColumnCount());
		this.fixedRowsCount.setValue(grid.getFixedRowCount());
		this.gridWidth.setValue(cellStyle.getGridWidth());
		this.gridHeight.setValue(cellStyle.getGridHeight());
		this.liveDraggingHorizontal.setSelected(strip.isLiveDraggingHorizontal());
		this.liveDraggingVertical.setSelected(strip.isLiveDraggingVertical());
		this.horizontalRadio.setSelected(strip.getOrientation() == Orientation.HORIZONTAL);
		this.verticalRadio.setSelected(strip.getOrientation() == Orientation.VERTICAL);
	}

	/**
	 * Returns the target cell of the first entry whose source is (row, col), or null when there is
	 * none. For "(1, 2 > 3, 4)", the text with spaces removed is "(1,2>3,4)" and the search string
	 * is "(1,2>". That gives index 0 and a comma search starting at 6, which finds the comma at 6,
	 * so targetRow is "3", targetCol is the text up to ")" at 8, which is "4", and the result is
	 * Cell(3, 4).
	 */
	public Cell parseSpanWish(int row, int col){
		String text = this.spanWishes.getText().replace(" ", "");
		String search = "("+row+","+col+">";
		int index = text.indexOf(search);
		// A missing entry returns null without touching the text colour.
		if(index<0)return null;
		// A non-numeric or badly placed part throws NumberFormatException or
		// StringIndexOutOfBoundsException; both are caught, the area is turned red and null is
		// returned. A successful parse turns the text black again.
		try{
			int commaIndex = text.indexOf(",", index+search.length()+1);
			int targetRow = Integer.parseInt(text.substring(index+search.length(), commaIndex));
			int targetCol = Integer.parseInt(text.substring(commaIndex+1, text.indexOf(")", commaIndex)));
			this.spanWishes.setForeground(Color.black);
			return new Cell(targetRow, targetCol);
		}catch(Exception e){
			this.spanWishes.setForeground(Color.red);
			return null;
		}
	}
	
	/**
	 * Counts the raw text, spaces and line breaks included, so any text of five or more characters
	 * counts as having wishes, even if it does not parse.
	 */
	public boolean hasSpanWishes(){
		return (this.spanWishes.getText().length()>4);
	}

	/**
	 * After spaces are removed, the cell is blocked only by an exact "(row,col)" substring. Row 1,
	 * col 2 is blocked by "( 1 , 2 )", but "(1,2,3)" does not block it. Tabs and other whitespace
	 * are not removed.
	 */
	public boolean isCellFocusable(int row, int col) {
		return !notFocusableCells.getText().replace(" ", "").contains("("+row+","+col+")");
	}
	
	/**
	 * Dimension 0 selects the column list and any other value selects the row list. Commas are
	 * added at both ends so every entry can be matched as ",n,". For "3, 14" the list becomes
	 * ",3,14,": index 1 is not found and is allowed, while index 14 is found and is refused. An
	 * empty field gives ",," and allows every index.
	 */
	public boolean isDragAllowed(int dimension, int index){
		String list;
		if(dimension==0){
			list = ("," + dragNotAllowedCols.getText() + ",").replace(" ", "");
		}else{
			list = ("," + dragNotAllowedRows.getText() + ",").replace(" ", "");
		}
		return (list.indexOf(","+index+",")<0);
	}

	/**
	 * Uses the same comma-wrapping match as isDragAllowed, applied to the drop lists.
	 */
	public boolean isDropAllowed(int dimension, int index){
		String list;
		if(dimension==0){
			list = ("," + dropNotAllowedCols.getText() + ",").replace(" ", "");
		}else{
			list = ("," + dropNotAllowedRows.getText() + ",").replace(" ", "");
		}
		return (list.indexOf(","+index+",")<0);
	}

	/**
	 * Adds a component to the specified gridbag using the specified gridx,
	 * gridy, gridwidth, gridheight, weightx, weighty, fill, insets and
	 * anchor parameters.
	 */
	public void addComponent(Container container, GridBagLayout layout,
			Component component, int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int fill,
			Insets insets, int anchor) {
		// A new constraints object is built for every call so no settings carry over between
		// components. GridBagLayout.setConstraints stores a copy, and registering the constraints
		// before add() ties them to the component.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.insets = insets;
		gbc.anchor = anchor;
		layout.setConstraints(component, gbc);
		container.add(component);
	}

	
}
