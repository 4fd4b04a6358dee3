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

   public void fireGridChanged() {
      // A listener that adds or removes listeners inside gridChanged() makes this loop throw
      // ConcurrentModificationException.
      for (Listener listener : listeners) {
         listener.gridChanged();
      }
   }
}
