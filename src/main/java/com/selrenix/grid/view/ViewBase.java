/*
 * Event-source base for view models, holding the EditableView given at construction.
 */
package com.selrenix.grid.view;

import com.selrenix.events.AbstractEventSource;

public abstract class ViewBase extends AbstractEventSource {
	protected EditableView view;

	public ViewBase(EditableView view) {
		this.view = view;
	}
}
