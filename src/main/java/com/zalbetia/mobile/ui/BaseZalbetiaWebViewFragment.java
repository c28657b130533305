package com.zalbetia.mobile.ui;

import android.app.Activity;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.messagehub.Message;
import com.zalbetia.mobile.support.messagehub.MessageHub;

import org.json.JSONObject;

import java.util.List;

/**
 * An extension of {@code WebViewFragment} which works with the {@code MessageHub} to
 * log out when a login is requested.
 * <p>
 * See {@code WebViewFragment} for more details.
 */
public abstract class BaseZalbetiaWebViewFragment extends WebViewFragment {

    /**
     * Callbacks used by this Fragment to communicate with the enclosing Activity.
     */
    public interface ZalbetiaWebViewFragmentCallbacks extends WebViewFragment.Callbacks {
        /**
         * Called when the Fragment receives a request to logout
         */
        void performLogout();
    }

    /**
     * The host activity, cast to the logout callbacks in onAttach. It stays null until then.
     */
    private ZalbetiaWebViewFragmentCallbacks logoutCallbacks;


    // =================
    // Activity lifecycle
    // =================


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MLog.i("lifecycle: BaseZalbetiaWebViewFragment.onAttach()");
        // Rethrown with a message naming the interface the host activity must implement.
        try {
            logoutCallbacks = (ZalbetiaWebViewFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement ZalbetiaWebViewFragmentCallbacks.");
        }
    }


    /**
     * The new Releasable goes into the same list as the superclass observers, so the caller can
     * release this observer together with them.
     */
    @Override
    public List<MessageHub.Releasable> createObservers() {
        List<MessageHub.Releasable> releasables = super.createObservers();

        releasables.add(getMessageHub()
                .addObserver(Message.REQUEST_LOGIN.getMessage(), new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        MLog.d("lifecycle: REQUEST_LOGIN message callback");
                        // Logout is posted through runOnUiThreadIfActive rather than run inside
                        // the message callback.
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                stopMessageHub();
                            }
                        });
                    }
                }));

        return releasables;
    }

    /**
     * Does nothing before onAttach has set the callbacks. Otherwise it cleans up before asking the
     * activity to log out.
     */
    private void stopMessageHub() {
        if (logoutCallbacks != null) {
            cleanUp();
            logoutCallbacks.performLogout();
        }
    }
}
