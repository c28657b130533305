/*
 * Collects the modules for DaggerApplicationComponent before it is constructed. build() throws
 * IllegalStateException when no ApplicationModule was given. It fills in a default NetworkModule
 * and RestApiModule when those were never set, then hands itself to the component constructor,
 * which reads the three package-private fields directly.
 */
package com.zalbetia.mobile.module;

import dagger.internal.Preconditions;

public final class DaggerApplicationComponent$Builder {
	ApplicationModule applicationModule;

	NetworkModule networkModule;

	RestApiModule restApiModule;

	DaggerApplicationComponent$Builder() {
	}

	public ApplicationComponent build() {
		if (applicationModule == null) {
			throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
		}
		if (networkModule == null) {
			this.networkModule = new NetworkModule();
		}
		if (restApiModule == null) {
			this.restApiModule = new RestApiModule();
		}
		return new DaggerApplicationComponent(this);
	}

	public DaggerApplicationComponent$Builder applicationModule(ApplicationModule applicationModule) {
		// Null is rejected as soon as it is passed, so a module field is null only while it is
		// still unset.
		this.applicationModule = Preconditions.checkNotNull(applicationModule);
		return this;
	}

	public DaggerApplicationComponent$Builder networkModule(NetworkModule networkModule) {
		this.networkModule = Preconditions.checkNotNull(networkModule);
		return this;
	}

	public DaggerApplicationComponent$Builder restApiModule(RestApiModule restApiModule) {
		this.restApiModule = Preconditions.checkNotNull(restApiModule);
		return this;
	}
}
