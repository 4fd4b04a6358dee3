package com.selrenix.ui.layout;

import com.selrenix.events.Observable;

/**
 * Preferred and minimum sizes equal the index; count follows the observable's size.
 */
public class IdentitySizer implements CellModel {
	Observable observable;

	public IdentitySizer(Observable observable) {
		this.observable = observable;
	}

	@Override
	public int preferred(int index) {
		return index;
	}

	@Override
	public int minimum(int index) {
		return index;
	}

	@Override
	public int size() {
		return observable.size();
	}
}
