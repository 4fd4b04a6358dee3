/*
 * Grid view whose cells the user can edit. An edit starts on Enter for the selection's lead cell,
 * or on a double-click, and only if the view model reports the cell editable. The model must be a
 * ViewBase: the five-argument init rejects anything else, and getViewModel casts to it.
 */
package com.selrenix.grid.view;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.celleditor.TextCellEditor;
import com.selrenix.editor.tools.Decorator;
import com.selrenix.events.Observable;
import com.selrenix.d.e.index.IndexMapper;
import com.selrenix.table.render.AbstractCellPainter;
import com.selrenix.tools.Cell;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class EditableView extends ButtonStrip {

	private DoubleClickListener clickListener;

	public EditableView() {
		super(new TextCellEditor());
		initKeyBindings();
		initMouseListeners();

		setFocusable(true);
	}

	public void init(ViewBase model, AbstractCellPainter cellRenderer) {
		super.init(model, cellRenderer);

	}

	@Override
	public void init(Observable model, AbstractCellPainter cellRenderer,
			Decorator decorator, IndexMapper rowMapper, IndexMapper columnMapper) {
		// Rejecting other models here keeps the cast in getViewModel from failing later.
		if (!(model instanceof ViewBase))
			throw new IllegalArgumentException("model must be instanceof "
					+ ViewBase.class.getName());

		super.init(model, cellRenderer, decorator, rowMapper, columnMapper);

	}

	// Enter starts editing the selected cell
	private void initKeyBindings() {
		// The binding fires while this view or any component inside it has focus.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"start_edit_action");

		getActionMap()
				.put("start_edit_action", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Cell cell = getSelectionModel().getLeadCell();
						if (cell != null
								&& getViewModel().isCellEditable(cell.row,
										cell.column)) {
							startEdit(cell.row, cell.column);
						}
					}

				});
	}

	public ViewBase getViewModel() {
		// Calls super.getModel, not getModel, because the override below delegates here and would
		// otherwise recurse.
		return (ViewBase) super.getModel();
	}

	private void initMouseListeners() {
		clickListener = new DoubleClickListener(this);
		addMouseListener(clickListener);
		addMouseMotionListener(clickListener);
	}

	@Override
	public Observable getModel() {
		return getViewModel();
	}

}
