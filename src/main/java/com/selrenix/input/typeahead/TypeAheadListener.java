package com.selrenix.input.typeahead;

import com.google.common.collect.Lists;
import com.selrenix.grid.ButtonStrip;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import junit.framework.Assert;

/**
 * This provides the "type ahead" functionality for our
 * {@link BoardPanel}.
 * <p/>
 * To explain this:
 * <p/>
 * When you press/type a key related to a character, we buffer up these
 * characters for a certain amount of time
 * <p/>
 * During this time, the board model will attempt to match a string in the
 * "searchable" columns
 */
public class TypeAheadListener extends KeyAdapter {

   public static final int TYPE_AHEAD_TIMEOUT = 800;

   private final ButtonStrip board;

   private String prefix = "";

   private long lastKeyTime = 0;

   public TypeAheadListener(final ButtonStrip board) {
	  this.board = board;
   }

   @Override
   public void keyTyped(final KeyEvent keyEvent) {
	  handleKeyTyped(keyEvent);
   }

   private void handleKeyTyped(final KeyEvent keyEvent) {
	  Assert.assertNotNull(keyEvent);
	  // The time is recorded before any early return, so ignored keys still restart the timeout
	  // window.
	  final long timeSinceLastKey = keyEvent.getWhen() - lastKeyTime;
	  lastKeyTime = keyEvent.getWhen();

	  if (board.isEditing()) {
		 return;
	  }

	  final List<Integer> indices = board.getModel().getColumns();

	  if (indices == null || indices.isEmpty()) {
		 return;
	  }

	  // Lowercased to match the lowercased cell text; keys that are not a single letter or digit
	  // never join the prefix.
	  final String c = ("" + keyEvent.getKeyChar()).toLowerCase();
	  if (!c.matches("\\p{Alnum}")) {
		 return;
	  }

	  // A gap over 800 ms starts a fresh prefix: keys at 1000 and 1900 ms are 900 apart.
	  if (timeSinceLastKey > TYPE_AHEAD_TIMEOUT) {
		 prefix = "";
	  }

	  prefix += c;
	  int firstMatchingRow = -1;
	  int firstMatchingColumn = -1;
	  // pass 1: exact match, pass 2: prefix match, pass 3: substring match (at least 3 characters)
	  search:
	  for (int pass = 1; firstMatchingRow < 0 && pass <= 3; ++pass) {
		 for (final int column : indices) {
			// Holds the column being scanned, so after the labelled break it names the matching column.
			firstMatchingColumn = column;

			for (int row = board.getModel().getFixedRowCount(); row < board.getModel().getRowCount(); ++row) {
			   final Object value = board.getModel().getCellValue(row, column);
			   if (value == null) {
				  continue;
			   }

			   final String text = value.toString().toLowerCase();
			   if (text.isEmpty()) {
				  continue;
			   }

			   if (pass == 1) {

				  if (text.equals(prefix) && board.getModel().isSelectable(row)) {
					 firstMatchingRow = row;
					 break search;
				  }
			   }

			   else if (pass == 2) {
					if (text.startsWith(prefix) && board.getModel().isSelectable(row)) {
						firstMatchingRow = row;
						break search;
					}
				} else if (pass == 3) {
					if ((prefix.length() >= 3) && text.contains(prefix) && board.getModel().isSelectable(row)) {
						firstMatchingRow = row;
						break search;
					}
			   }
			}

		 }
	  }


	  if (firstMatchingRow >= 0) {
		 // Consumed only on a match, so unmatched keys still reach other listeners.
		 keyEvent.consume();
		 board.selectionModel.setSelectedIndex(firstMatchingRow);
		 board.setSelectedIndices(Lists.newArrayList(firstMatchingRow));
		 board.requestFocusInWindow();
		 board.scrollTo(firstMatchingRow, firstMatchingColumn);
	  }

   }
}
