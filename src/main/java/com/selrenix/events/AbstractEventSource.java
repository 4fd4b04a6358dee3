package com.selrenix.events;

import java.util.ArrayList;

public abstract class AbstractEventSource implements Observable {

   private ArrayList<Listener> listeners = new ArrayList<Listener>();

   @Override
   public void addListener(Listener listener) {
      listeners.add(listener);
   }

   @Override
   public void removeListener(Listener listener) {
      listeners.remove(listener);
   }

   /**
    * The height a row takes unless the model says otherwise.
    */
   public int rowHeight(int row) {
      return 20;
   }

   /**
    * The width a column takes unless the model says otherwise.
    */
   public int columnWidth(int column) {
      return 80;
   }

   /**
    * One size for rows and columns alike, for models that measure both axes the same way.
    */
   public int measure(int index) {
      return 20;
   }

   /**
    * Maps an index of this model onto itself; models that translate indices override it.
    */
   public int mapIndex(int index) {
      return index;
   }

   public void fireGridChanged() {
      // A listener that adds or removes listeners inside gridChanged() makes this loop throw
      // ConcurrentModificationException.
      for (Listener listener : listeners) {
         listener.gridChanged();
      }
   }
}
