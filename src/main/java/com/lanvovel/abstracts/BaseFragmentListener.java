/*
 * Keeps the fragment a listener serves; subclasses return it cast to their type through
 * getCastedFragment.
 */
package com.lanvovel.abstracts;

public abstract class BaseFragmentListener {
	private BaseFragment fragment = null;

	public BaseFragmentListener(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	public BaseFragment getUncastedFragment() {
		return fragment;
	}
	
	protected abstract BaseFragment getCastedFragment();
}
