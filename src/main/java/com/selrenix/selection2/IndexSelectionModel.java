/*
 * Tracks which indices of a ButtonStrip's rows or columns are selected, together with a focused
 * lead cell, and notifies ListSelectionListeners after changes. Two lists share the state:
 * selectedIndices is kept in ascending order for queries, while clickSelection keeps the order in
 * which indices were added so the focus can follow the latest one. Each mutator checks the strip
 * model's isSelectable first, updates both lists, calls pruneFocus to keep the focus on a selected
 * index, and then fires a change event. The dimension decides whether a cell's row or column is
 * the index that gets selected.
 */
package com.selrenix.selection2;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.tools.Cell;
import com.selrenix.tools.collections.NoDuplicatesList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IndexSelectionModel {
    /**
     * Every shown mutator leaves this list ascending, either by sorting, by holding one element,
     * or by removing in place, so getFirstSelectedIndex and getLastSelectedIndex return the
     * smallest and largest index.
     */
    protected LinkedList<Integer> selectedIndices = new NoDuplicatesList();
    /**
     * Same indices as selectedIndices, but in the order they were added; pruneFocus reads its last
     * element.
     */
    protected LinkedList<Integer> clickSelection = new NoDuplicatesList();
    protected ArrayList<ListSelectionListener> listeners = new ArrayList<>();
    
    protected Cell focus;
    protected ButtonStrip strip;

    public enum Dimension2 {
        NOTHING,
        ROWS,
        COLS
    }

    public enum Mode {
        SINGLE_SELECTION,
        SINGLE_INTERVAL_SELECTION,
        MULTIPLE_INTERVAL_SELECTION
    }

    /**
     * With NOTHING, selectIndexOf selects nothing and isCellSelected is always false, yet
     * updateSelection still checks the column for selectability.
     */
    protected Dimension2 dimension = Dimension2.ROWS;
    protected Mode mode = Mode.MULTIPLE_INTERVAL_SELECTION;

    public IndexSelectionModel(ButtonStrip strip){
        this.strip = strip;
    }

    public void addListSelectionListener(ListSelectionListener listener){
        listeners.add(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener){
        listeners.remove(listener);
    }

    public boolean containsListSelectionListener(ListSelectionListener listener){
        return listeners.contains(listener);
    }

    public void fireValueChanged(ListSelectionEvent e){
        for(ListSelectionListener one : listeners){
            one.valueChanged(e);
        }
    }

    public void fireValueChanged(){
        // The event's source is the strip and both indices are -1, so listeners get no changed
        // range and must re-query the model.
        ListSelectionEvent e = new ListSelectionEvent(strip, -1, -1, false);
        for(ListSelectionListener one : listeners){
            one.valueChanged(e);
        }
    }

    public Dimension2 getDimension(){ return dimension; }

    public Mode getMode(){ return mode; }

    public void setDimensionAndMode(Dimension2 dimension, Mode mode){
        this.dimension = dimension;
        this.mode = mode;
    }

    public void setLeadCell(Cell cell){
        if(cell == null){
            // Fires only when something was actually cleared, so repeated null calls stay silent.
            if(focus != null || !selectedIndices.isEmpty() || !clickSelection.isEmpty()){
                focus = null;
                selectedIndices.clear();
                clickSelection.clear();
                fireValueChanged();
            }
        }else{
            updateSelection(cell.row, cell.column);
        }
    }

    public void updateSelection(int row, int column){
        // In ROWS the row is checked for selectability, and otherwise the column; a cell that
        // fails either this check or isCellSelectable leaves focus and selection unchanged.
        if(dimension == Dimension2.ROWS){
            //if not selectable dont do anything
            if (!strip.getModel().isSelectable(row)){
                return;
            }
        }else{
            //if not selectable dont do anything
            if (!strip.getModel().isSelectable(column)){
                return;
            }
        }
        if(!strip.getModel().isCellSelectable(row, column)) return;

        // The focus object is mutated in place rather than replaced, so the Cell that getLeadCell
        // hands out is always a separate copy.
        if (focus == null){
            focus = new Cell(row, column);
        }else if (focus.row != row || focus.column != column){
            focus.row = row;
            focus.column = column;
        }else{
            return;
        }
        
        int oldRow = focus.row;
        int oldCol = focus.column;
        // When the index is not yet selected, this reaches setSelectedIndex, which fires its own
        // event and may move the focus through pruneFocus.
        selectIndexOf(row, column);
        if(focus == null || oldRow != focus.row || oldCol != focus.column){
            fireValueChanged();
        }
    }

    /**
     * Without a focus, seeds it from the first selected index and returns null;
     * otherwise returns the origin of the merged cell that holds the focus.
     */
    public Cell getLeadCellOrigin(){
        if (focus == null){
            // If nothing is selected, getFirstSelectedIndex returns -1 and that becomes the seeded
            // coordinate.
            if(strip.rows.getCount() > 0){
                //focus the first selected index
                if(getDimension() == Dimension2.ROWS) focus = new Cell(getFirstSelectedIndex(), 0);
                else  focus = new Cell(0, getFirstSelectedIndex());
            }
            return null;
        }else if (focus.row >= strip.rows.getCount() || focus.column >= strip.columns.getCount()){
            focus = null;
            return null;
        }

        // The move finder is given both the view position and the model position of the focus;
        // when it finds no merged cell, a copy of the focus itself is the origin.
        int row = strip.rows.toModelIndex(focus.row);
        int col = strip.columns.toModelIndex(focus.column);
        Cell origin = strip.getMoveFinder().findCell(focus.row, focus.column, row, col, null);
        if(origin != null){
            return origin;
        }else{
            return new Cell(focus);
        }
    }

    public Cell getLeadCell(){
        if(focus==null) return null;
        else return new Cell(focus);
    }

    protected void selectIndexOf(int row, int column){
        if(dimension == Dimension2.ROWS){
            if(!isSelectedIndex(row)) setSelectedIndex(row);
        }else if(dimension == Dimension2.COLS){
            if(!isSelectedIndex(column)) setSelectedIndex(column);
        }
    }

    protected void pruneFocus(){
        if(selectedIndices.isEmpty()){
            focus = null;
        }else if(focus!=null && !isSelectedIndex(dimension == Dimension2.COLS ? focus.column : focus.row)){
            // clickSelection keeps insertion order, so the focus moves to the most recently added
            // index of the selection's dimension; the other index is left as it was.
            int lastIndex = clickSelection.getLast();
            if(dimension == Dimension2.COLS) focus.column = lastIndex; else focus.row = lastIndex;
        }
    }

    /**
     *
     * @return the selected indices, filtered by the SelectionPolicy limit
     */
    public List<Integer> getSelectedIndices(){
        return selectedIndices.stream().filter(p -> {
            return p >= 0 && p < strip.getLimit() &&
                    strip.getModel().isSelectable(p);
        }).collect(Collectors.toList());
    }

    public List<Integer> getClickSelectedIndices(){
        return clickSelection.stream().filter(p -> {
            return p >= 0 && p < strip.getLimit() &&
                    strip.getModel().isSelectable(p);
        }).collect(Collectors.toList());
    }

    public int getFirstSelectedIndex(){
        if(selectedIndices.isEmpty()) return -1;
        return selectedIndices.get(0);
    }

    public int getLastSelectedIndex(){
        if(selectedIndices.isEmpty()) return -1;
        return selectedIndices.get(selectedIndices.size()-1);
    }

    public int getSelectionCount(){ return selectedIndices.size(); }

    public boolean isSelectionEmpty(){ return selectedIndices.isEmpty(); }

    public void setSelectedIndex(int index){
        // Negative indices skip the selectability check, so setSelectedIndex(-1) stores -1 as the
        // only entry.
        if( index>=0 && !strip.getModel().isSelectable(index) ){
            return;
        }else if(clickSelection.size() == 1 && clickSelection.get(0) == index){
            return;
        }
        clickSelection.clear();
        selectedIndices.clear();
        clickSelection.add(index);
        selectedIndices.add(index);
        pruneFocus();
        fireValueChanged();
    }

    public void setSelectedIndices(List<Integer> newSelection){
        // All or nothing: a single unselectable entry rejects the whole list.
        for(Integer one : newSelection){
            if( !strip.getModel().isSelectable(one) ){
                return;
            }
        }
        // The comparison is against the caller's order, so the same indices in a different order
        // are applied again and fire an event.
        if(clickSelection.equals(newSelection)){
            return;
        }
        clickSelection.clear();
        selectedIndices.clear();
        clickSelection.addAll( newSelection );
        selectedIndices.addAll( newSelection );
        Collections.sort( selectedIndices );
        pruneFocus();
        fireValueChanged();
    }

    public void addSelectionIndex(int index){
        addSelectionInterval(index, index);
    }

    public void addSelectionInterval(int index1, int index2){
        int beginning = index1;
        int end = index2;
        // The bounds are swapped if needed; for example, (5, 3) selects 3, 4 and 5.
        if(index1 > index2) {
            beginning = index2;
            end = index1;
        }
        for(int j=beginning; j<=end; j++){
            if(!strip.getModel().isSelectable(j)){
                return;
            }
        }
        // The event fires even when every index in the range was already selected.
        for(int i=beginning; i<=end; i++){
            clickSelection.add(i);
            selectedIndices.add(i);
        }
        Collections.sort( selectedIndices );
        pruneFocus();
        fireValueChanged();
    }

    public void removeSelectionInterval(int index1, int index2){
        // No bounds swap here, so index1 greater than index2 removes nothing but still fires.
        // Passing the int from indexOf makes remove drop by position instead of treating i as an
        // element.
        for(int i=index1; i<=index2; i++){
            if(!isSelectedIndex(i)) continue;
            clickSelection.remove( clickSelection.indexOf( i ) );
            selectedIndices.remove( selectedIndices.indexOf( i ) );
        }
        pruneFocus();
        fireValueChanged();
    }

    public void setSelectionInterval(int index1, int index2){
        // This check runs before clearing, so a rejected range keeps the old selection;
        // addSelectionInterval then fires the single event.
        for(int j=index1; j<=index2; j++){
            if(!strip.getModel().isSelectable(j)) return;
        }
        selectedIndices.clear();
        clickSelection.clear();
        addSelectionInterval(index1, index2);
    }

    public void clearSelection(){
        // Returns silently when there is nothing to clear.
        if(clickSelection.isEmpty() && selectedIndices.isEmpty() && focus == null){
            return;
        }
        clickSelection.clear();
        selectedIndices.clear();
        focus = null;
        fireValueChanged();
    }

    public List<Integer> getClickSelectionCopy(){
        // LinkedList.clone makes a shallow copy, so changes to the result do not touch
        // clickSelection.
        return (List<Integer>)clickSelection.clone();
    }

    public boolean isSelectedIndex(int index){ return selectedIndices.contains( index ); }

    public boolean isCellSelected(int row, int column){
        // Only the coordinate that matches the dimension is tested; the other can be any value.
        return (dimension == Dimension2.ROWS && selectedIndices.contains( row ))
                || (dimension == Dimension2.COLS && selectedIndices.contains( column ));
    }

    public String toDebugString(){
        String out = "\nselection (" + selectedIndices.size() + "):\n";
        for(Integer one : selectedIndices){
            out += one + "\n";
        }
        out += "\nclickSelection (" + clickSelection.size() + "):\n";
        for(Integer one : clickSelection){
            out += one + "\n";
        }
        out += "\nFocus: " + focus;
        return out;
    }
    
}
