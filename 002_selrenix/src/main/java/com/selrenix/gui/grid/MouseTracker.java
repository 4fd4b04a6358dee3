package com.selrenix.gui.grid;

import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.tools.Cell;
import com.selrenix.tools.MouseUtils;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

//a class that keeps track of mouse events to determine what affected cell and axis should be
public class MouseTracker extends MouseAdapter implements MouseMotionListener, MouseWheelListener
{
	private ButtonStrip buttonStrip;
	private Point point;
	private int pressedRow = -1;
	private int pressedCol = -1;
	private Axis axis = Axis.NONE;
	private int previousRow;
	private int previousCol;
	private Timer repeatTimer;
	
	public MouseTracker(ButtonStrip buttonStrip)
	{
		this.buttonStrip = buttonStrip;
	}
	
	@Override
	public void mouseClicked(final MouseEvent e)
	{
		final Cell cell = buttonStrip.cellAt(e.getPoint());
		if (!buttonStrip.isValidCell(cell))
			return;
		if (!buttonStrip.getArea().contains(cell.row, cell.col))
			return;
		
		// A second click arrives with a click count above one, so stopping here lets a
		// double-click cancel a narrowing scheduled by the first click. Clicks outside the area
		// return earlier and leave it pending.
		if (repeatTimer != null && repeatTimer.isRunning())
			repeatTimer.stop();
		
		int index = -1;
		if (buttonStrip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS)
			index = cell.row;
		else if (buttonStrip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS)
			index = cell.col;
		
		//do we start a "repeat timer": a plain click inside a multiple selection
		//narrows the selection down to the clicked index after a short delay
		if (e.getClickCount() == 1)
		{
			if ((!MouseUtils.isModifierClick(e)) &&
				(!MouseUtils.isSecondaryClick(e)) &&
				!e.isAltDown() &&
				!SwingUtilities.isRightMouseButton(e))
			{
				// Narrowing only applies when the clicked index is already part of a selection of
				// two or more.
				if (buttonStrip.getSelectionModel().getMode() != IndexSelectionModel.Mode.SINGLE_SELECTION && 
					buttonStrip.getSelectionModel().isSelected(index) &&
					buttonStrip.getSelectionModel().getSelectedCount() > 1)
				{
					repeatTimer = new Timer(300, 
						new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								// The dimension is read again when the timer fires, since it may
								// have changed during the 300 ms delay. If it is neither ROWS nor
								// COLS, index2 stays -1.
								int index2 = -1;
								if (buttonStrip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS)
									index2 = cell.row;
								else if (buttonStrip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS)
									index2 = cell.col;
								
								buttonStrip.getSelectionModel().select(index2, index2);							
							}
						});
					// This fires once; a repeating timer would keep reselecting the same index.
					repeatTimer.setRepeats(false);
					repeatTimer.start();
				}
			}
		}
	}
}
