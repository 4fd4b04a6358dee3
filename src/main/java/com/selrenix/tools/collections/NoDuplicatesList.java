/*
 * A linked list whose add checks contains first, so each insertion scans the whole list. addAll
 * goes through that add and returns true if any element was new.
 */
package com.selrenix.tools.collections;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A linked list that refuses an element it already holds; adding one again changes nothing.
 */
public class NoDuplicatesList<E> extends LinkedList<E> {

	@Override
	public boolean add(E e) {
		if (contains(e)) {
			return false;
		}
		return super.add(e);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean changed = false;
		for (E e : c) {
			changed |= add(e);
		}
		return changed;
	}
}
