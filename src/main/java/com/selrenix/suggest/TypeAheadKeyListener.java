/*
 * Moves a ButtonStrip's selection to a row whose cell text matches keys typed in quick succession.
 * Typed letters and digits pile up, lower-cased, into a search string that starts over after a
 * pause. The model's columns are searched in three passes (exact, then prefix, then substring).
 * The first hit is converted to view indices, then selected, focused and scrolled into view.
 */
package com.selrenix.suggest;

import com.google.common.collect.Lists;
import com.selrenix.grid.ButtonStrip;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import junit.framework.Assert;

public class TypeAheadKeyListener extends KeyAdapter
{
  public TypeAheadKeyListener(ButtonStrip strip) {
    this.strip = strip;
  }

  @Override
  public void keyTyped(KeyEvent ev)
  {
    handleKey(ev);
  }

  private void handleKey(KeyEvent ev)
  {
    Assert.assertNotNull(ev);
    // The time is stored before the checks below, so even an ignored key restarts the pause
    // window.
    long elapsed = ev.getWhen() - this.lastKeyTime;
    this.lastKeyTime = ev.getWhen();

    if (this.strip.isEditing()) {
      return;
    }

    List<Integer> list = this.strip.getModel().getColumns();
    if ((list == null) || (list.isEmpty())) {
      return;
    }

    String ch = ("" + ev.getKeyChar()).toLowerCase();
    if (!ch.matches("\\p{Alnum}")) {
      return;
    }

    // Keys 500 ms apart extend "a" to "ab". A 900 ms gap starts over with just "b".
    if (elapsed > RESET_DELAY_MS)
      this.typed = "";
    this.typed += ch;

    int match = -1;
    int matchColumn = -1;

    // Pass 1: exact match, pass 2: prefix match, pass 3: substring match (at least 3 typed chars)
    search:
    for (int pass = 1; (match < 0) && (pass <= 3); pass++)
    {
      for (int col : list) {

        // When the search breaks out, this still holds the column where the match was found.
        matchColumn = col;

        // Rows below getFixedRowCount are never searched.
        for (int row = this.strip.getModel().getFixedRowCount(); row < this.strip.getModel().getRowCount(); row++)
        {
          Object cell = this.strip.getModel().getCellValue(row, col);
          if (cell != null) {
            String value = cell.toString().toLowerCase();
            if (!value.isEmpty())
            {
              if (pass == 1) {
                if ((value.equals(this.typed)) && (this.strip.getModel().isSelectable(row))) {
                  match = row;
                  break search;
                }
              }
              else if (pass == 2) {
                if ((value.startsWith(this.typed)) && (this.strip.getModel().isSelectable(row))) {
                  match = row;
                  break search;
                }
              }
              else if ((pass == 3) && 
                (this.typed.length() >= 3) && 
                (value.contains(this.typed)) && (this.strip.getModel().isSelectable(row))) {
                match = row;
                break search;
              }
            }
          }
        }
      }
    }
    if (match >= 0) {
      // The search runs over model indices; the selection and the scrolling take view indices.
      match = this.strip.rows.toViewIndex(match);
      matchColumn = this.strip.columns.toViewIndex(matchColumn);
      // The event is consumed only when a row matches, so other keys reach other listeners.
      ev.consume();
      this.strip.getSelectionModel().setSelectedIndex(match);
      this.strip.setSelectedIndices(Lists.newArrayList(match));
      this.strip.requestFocusInWindow();
      this.strip.scrollTo(match, matchColumn);
    }
  }

  private final ButtonStrip strip;
  private String typed = "";
  private long lastKeyTime = 0L;
  /**
   * Compared with differences between KeyEvent.getWhen values, in milliseconds.
   */
  public static final int RESET_DELAY_MS = 800;
}
