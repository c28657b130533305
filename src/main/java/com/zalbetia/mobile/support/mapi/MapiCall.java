package com.zalbetia.mobile.support.mapi;

import android.content.Context;

import com.zalbetia.mobile.support.ZalbetiaApplication;

/**
 * A script call on the MAPI exec servlet: the script key, its parameters, the class its result is
 * parsed into, the workspace it runs in (null for the session's) and how errors are handled.
 * Built with {@link MapiCallBuilder}; a {@link CachedMapiCall} (from {@link MapiCallBuilder#cached()})
 * is also read from and written to the store by ExpressSession.executeSync.
 */
public class MapiCall<T> {

    private final String script;
    private final Object[] scriptParams;
    private final Class<T> resultType;
    private final String workspace;
    private final boolean inPrimaryWorkspace;
    private final boolean silent;
    private final boolean forceLogout;

    MapiCall(MapiCallBuilder builder, Class<T> resultType) {
        this.script = builder.script;
        this.scriptParams = builder.arguments == null ? null : builder.arguments.clone();
        this.resultType = resultType;
        this.workspace = builder.workspace;
        this.inPrimaryWorkspace = builder.inPrimaryWorkspace;
        this.silent = builder.silent;
        this.forceLogout = builder.forceLogout;
    }

    public String getScript() {
        return script;
    }

    public Object[] getScriptParams() {
        return scriptParams;
    }

    public Class<T> getResultType() {
        return resultType;
    }

    /**
     * @return the workspace to run in; null means the session's current workspace. A call built
     * with inPrimaryWorkspace() resolves the user's primary workspace when it runs.
     */
    public String getWorkspace() {
        if (inPrimaryWorkspace) {
            Context context = ZalbetiaApplication.getAppContext();
            if (context != null) {
                return ExpressSession.Provider.getInstance(context).getPrimaryWorkspaceName();
            }
        }
        return workspace;
    }

    /**
     * A readable name for logs and the default cache key: the script key's first line.
     */
    public String getName(Context context) {
        if (script == null) {
            return "null";
        }
        int newLine = script.indexOf('\n');
        return newLine < 0 ? script : script.substring(0, newLine);
    }

    /**
     * Silent calls report errors only to the log, no MapiErrorEvent is posted.
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * Whether an authentication error logs the user out (the default).
     */
    public boolean forceLogoutOnAuthenticationError() {
        return forceLogout;
    }

    @Override
    public String toString() {
        return "MapiCall[" + getName(null) + "]";
    }

    /**
     * A call whose result is cached in the store under getStoreKey() (or getName() when empty).
     */
    public static class CachedMapiCall<T> extends MapiCall<T> {

        private final String storeKey;
        private final boolean ignoreCached;

        CachedMapiCall(CachedMapiCallBuilder builder, Class<T> resultType) {
            super(builder, resultType);
            this.storeKey = builder.storeKey;
            this.ignoreCached = builder.ignoreCached;
        }

        public String getStoreKey() {
            return storeKey;
        }

        /**
         * When true the stored value is not read and the server is always called; the fresh
         * result is still stored.
         */
        public boolean ignoreCached() {
            return ignoreCached;
        }
    }

    /**
     * Builds MapiCalls. call(), withArguments() and cached() return a new builder, so shared
     * (static) builders can be specialised; silent(), forceLogout(), inWorkspace() and
     * inPrimaryWorkspace() change this builder and return it.
     */
    public static class MapiCallBuilder {

        String script;
        Object[] arguments = new Object[0];
        String workspace;
        boolean inPrimaryWorkspace;
        boolean silent;
        boolean forceLogout = true;

        public MapiCallBuilder() {
        }

        MapiCallBuilder(MapiCallBuilder other) {
            this.script = other.script;
            this.arguments = other.arguments;
            this.workspace = other.workspace;
            this.inPrimaryWorkspace = other.inPrimaryWorkspace;
            this.silent = other.silent;
            this.forceLogout = other.forceLogout;
        }

        MapiCallBuilder copy() {
            return new MapiCallBuilder(this);
        }

        /**
         * @return a new builder for the given script, with the given arguments (none if omitted).
         */
        public MapiCallBuilder call(String script, Object... arguments) {
            MapiCallBuilder builder = copy();
            builder.script = script;
            builder.arguments = arguments;
            return builder;
        }

        /**
         * @return a new builder with these script arguments.
         */
        public MapiCallBuilder withArguments(Object... arguments) {
            MapiCallBuilder builder = copy();
            builder.arguments = arguments;
            return builder;
        }

        public MapiCallBuilder silent() {
            this.silent = true;
            return this;
        }

        public MapiCallBuilder forceLogout(boolean forceLogout) {
            this.forceLogout = forceLogout;
            return this;
        }

        public MapiCallBuilder inWorkspace(String workspace) {
            this.workspace = workspace;
            this.inPrimaryWorkspace = false;
            return this;
        }

        public MapiCallBuilder inPrimaryWorkspace() {
            this.inPrimaryWorkspace = true;
            return this;
        }

        /**
         * @return a new builder of a cached call with the settings of this one.
         */
        public CachedMapiCallBuilder cached() {
            return new CachedMapiCallBuilder(this);
        }

        public <T> MapiCall<T> build(Class<T> resultType) {
            return new MapiCall<T>(this, resultType);
        }
    }

    /**
     * Builds CachedMapiCalls; withKey() and ignoreCached() change this builder and return it.
     */
    public static class CachedMapiCallBuilder extends MapiCallBuilder {

        String storeKey;
        boolean ignoreCached;

        CachedMapiCallBuilder(MapiCallBuilder other) {
            super(other);
            if (other instanceof CachedMapiCallBuilder) {
                this.storeKey = ((CachedMapiCallBuilder) other).storeKey;
                this.ignoreCached = ((CachedMapiCallBuilder) other).ignoreCached;
            }
        }

        @Override
        CachedMapiCallBuilder copy() {
            return new CachedMapiCallBuilder(this);
        }

        @Override
        public CachedMapiCallBuilder call(String script, Object... arguments) {
            return (CachedMapiCallBuilder) super.call(script, arguments);
        }

        @Override
        public CachedMapiCallBuilder withArguments(Object... arguments) {
            return (CachedMapiCallBuilder) super.withArguments(arguments);
        }

        public CachedMapiCallBuilder withKey(String storeKey) {
            this.storeKey = storeKey;
            return this;
        }

        public CachedMapiCallBuilder ignoreCached() {
            this.ignoreCached = true;
            return this;
        }

        @Override
        public CachedMapiCallBuilder silent() {
            super.silent();
            return this;
        }

        @Override
        public CachedMapiCallBuilder forceLogout(boolean forceLogout) {
            super.forceLogout(forceLogout);
            return this;
        }

        @Override
        public CachedMapiCallBuilder inWorkspace(String workspace) {
            super.inWorkspace(workspace);
            return this;
        }

        @Override
        public CachedMapiCallBuilder inPrimaryWorkspace() {
            super.inPrimaryWorkspace();
            return this;
        }

        @Override
        public <T> CachedMapiCall<T> build(Class<T> resultType) {
            return new CachedMapiCall<T>(this, resultType);
        }
    }
}
