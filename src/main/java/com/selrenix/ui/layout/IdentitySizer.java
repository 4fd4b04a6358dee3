/*
 * Maps row indexes one-to-one between view and model, and reads the count live from the
 * observable's row count.
 */
package com.selrenix.ui.layout;

import com.selrenix.d.e.index.IndexMapper;
import com.selrenix.events.Observable;

public class IdentitySizer implements IndexMapper {
	Observable observable;

	public IdentitySizer(Observable observable) {
		this.observable = observable;
	}

	@Override
	public int toModelIndex(int index) {
		return index;
	}

	@Override
	public int toViewIndex(int index) {
		return index;
	}

	@Override
	public int getCount() {
		return observable.getRowCount();
	}
}
