package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.model.ExpressModule;

/**
 * Defines methods to be implemented by any Activity that handles and maintains an ExpressModule instance.
 */
public interface ModuleActivity extends ZalbetiaActivity {
    /**
     * @return the currently visible {@link ExpressModule} for this activity
     */
    ExpressModule getModule();

    /**
     * @return whatever the user chooses as the default module
     */
    ExpressModule getUsersDefaultModule();
}
