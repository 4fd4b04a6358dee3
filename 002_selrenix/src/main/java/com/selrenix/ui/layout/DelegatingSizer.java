package com.selrenix.ui.layout;

import com.selrenix.events.Observable;

/**
 * Sizes equal the index; the count is the observable's button count.
 */
public class DelegatingSizer implements CellModel {
	Observable observable;

	public DelegatingSizer(Observable observable) {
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
		return observable.getButtonCount();
	}
}
