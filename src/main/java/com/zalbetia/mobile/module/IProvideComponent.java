package com.zalbetia.mobile.module;

/**
 * A simple interface for retrieving a Dagger Component for injection.
 */
public interface IProvideComponent<C> {

	/**
	 * Return a dagger Component that can be used to inject dependencies.
	 */
	C getComponent();
}
