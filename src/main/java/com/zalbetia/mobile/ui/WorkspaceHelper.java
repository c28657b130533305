/*
 * Switches the user's express session to another workspace off the main thread and reports the
 * outcome in the UI. changeWorkspaceAsync starts a SwitchWorkspaceTask, which runs in three steps.
 * First, on the UI thread, it records the current workspace name if undo is wanted and posts
 * WorkspaceWillChangeEvent on the bus. It then does the switch in the background. Finally it posts
 * WorkspaceChangedEvent and shows either an undo-bar message or an error alert. When the user taps
 * undo, onUndo reads the saved name from the token bundle and runs another switch, flagged as an
 * undo and offering no undo of its own.
 */
package com.zalbetia.mobile.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import com.cocosw.undobar.UndoBarController;
import com.cocosw.undobar.UndoBarController.UndoListener;
import com.cocosw.undobar.UndoBarStyle;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.Workspace;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.util.concurrent.TimeUnit;

public class WorkspaceHelper implements UndoListener {

    final ZalbetiaBaseActivity activity;
    final UserInfo userInfo;
    /**
     * Eight seconds, passed to UndoBarStyle together with the undo icon and label.
     */
    private static final long undoTimeoutMillis = TimeUnit.SECONDS.toMillis(8);

    static final UndoBarStyle undoBarStyle = new UndoBarStyle(R.drawable.ic_undobar_undo_white,
                                                              R.string.undobar_undo,
                                                              undoTimeoutMillis);
    WorkspaceHelper(ZalbetiaBaseActivity activity, ISessionHelper sessionHelper, UserInfo userInfo){
        this.activity = activity;
        this.userInfo = userInfo;
    }

    /**
     * Change the workspace to one with a given name.
     *
     * @param workspaceName name of the workspace.
     * @param showMessage <code>true</code> if a message is to be shown upon the workspace switch.
     * @param undoable <code>true</code> if an undo option is to be shown.
     */
    public void changeWorkspaceAsync(String workspaceName, boolean showMessage, boolean undoable) {
        // Always starts a normal switch; only onUndo sets the isUndo flag.
        this.changeWorkspace(workspaceName, showMessage, undoable, false);
    }

    private void changeWorkspace(String workspaceName, boolean showMessage, boolean undoable,
                                 boolean isUndo) {
        MLog.d("WSCLOG changeWorkspace workspaceName = %s, showMessage = %b, undoable = %b",
               workspaceName, showMessage, undoable);
        // THREAD_POOL_EXECUTOR runs tasks in parallel instead of on AsyncTask's serial default, so
        // two quick calls can overlap.
        new SwitchWorkspaceTask(undoable, isUndo, showMessage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, workspaceName);
    }

    private CharSequence getText(int resId) {
        return activity.getString(resId);
    }
    private CharSequence getFormattedText(int resId, Object... format) {
        // Passes the array as the varargs list itself, so each element fills one format
        // placeholder.
        return activity.getString(resId, (Object[]) format);
    }

    /* UndoListener implementation */

    /**
     * Switch back to the workspace that was active before the switch
     * that offered the Undo option.
     *
     * {@inheritDoc}
     */
    @Override
    public void onUndo(Parcelable token) {
        // Only Bundle tokens that carry previousWorkspaceName trigger a switch back; any other
        // token is ignored.
        if (token != null && token instanceof Bundle) {
            Bundle bundle = (Bundle) token;
             if (bundle.getString("previousWorkspaceName") != null) {
                 MLog.event("responsesList", "undo", "Undo automatic workspace switch.");
                /* Note that we are passing isUndo flag here which
                 * indeed, describes well what we are doing */
                changeWorkspace(bundle.getString("previousWorkspaceName"), true, false, true);
            }
        }
    }

    /**
     * Posted after a successful switch; isUndo lets subscribers tell a switch back from a normal
     * one.
     */
    public final static class WorkspaceChangedEvent {
        public final String currentWorkspace;
        public final boolean isUndo;

        WorkspaceChangedEvent(String currentWorkspace, boolean isUndo) {
            this.currentWorkspace = currentWorkspace;
            this.isUndo = isUndo;
        }
    }

    public final static class WorkspaceWillChangeEvent{
        /**
         * A single shared instance, since the event carries no data; it is posted before every
         * switch starts.
         */
        public static WorkspaceWillChangeEvent INSTANCE = new WorkspaceWillChangeEvent();
        private WorkspaceWillChangeEvent(){}
    }

    /**
     * The result is the name of the workspace switched to, or null when there was no session or no
     * name, or the switch failed.
     */
    private class SwitchWorkspaceTask extends AsyncTask<String, Void, String> {

        /**
         * Set only when the switch is undoable and a session exists; otherwise it stays null, and
         * onPostExecute then shows the message without an undo action.
         */
        private String previousWorkspaceName;

        private final boolean undoable;
        private final boolean isUndo;
        private final boolean showMessage;

        public SwitchWorkspaceTask(boolean undoable, boolean isUndo, boolean showMessage) {
            this.undoable = undoable;
            this.isUndo = isUndo;
            this.showMessage = showMessage;
        }

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the background switch, so it holds the workspace that
            // was active when this switch began.
            if (undoable && activity.getHelper().getExpressSession() != null) {
                previousWorkspaceName = activity.getHelper().getExpressSession().getCurrentWorkspaceName();
            }
            // Posted whether or not the switch later succeeds.
            BusProvider.INSTANCE.getBus().post(WorkspaceWillChangeEvent.INSTANCE);
        }

        @Override
        protected String doInBackground(String... args) {
            // args[0] is the workspace name.
            String workspace = null;

            // With no session or a null name the task returns null, which onPostExecute turns into
            // the error alert.
            if (activity.getHelper().getExpressSession() != null && args[0] != null) {
                activity.getHelper().getExpressSession().switchWorkspace(args[0]);
                // A failed switch leaves the session in the workspace it had.
                if (args[0].equals(activity.getHelper().getExpressSession().getCurrentWorkspaceName())) {
                    workspace = args[0];
                }
            }
            return workspace;
        }

        @Override
        protected void onPostExecute(String currentWorkspace) {
            super.onPostExecute(currentWorkspace);
            if (activity == null) {
                return;
            }
            // Set even when showMessage is false, so a silent successful switch raises no alert.
            boolean shown = false;
            if (currentWorkspace != null) {
                // Posted before userInfo is checked, so subscribers hear of a successful switch
                // even if the error alert follows.
                BusProvider.INSTANCE.getBus().post(new WorkspaceChangedEvent(currentWorkspace, isUndo));
                // If the session or userInfo is missing, shown stays false and the error alert
                // appears even though the switch succeeded.
                if (activity.getHelper().getExpressSession() != null &&
                    !UserInfo.isEmpty(userInfo)) {
                    Workspace workspace = userInfo.getWorkspace(currentWorkspace);
                    // A name that userInfo does not know gives an empty display name in the
                    // message instead of failing.
                    String name = (workspace != null) ? workspace.getDisplayName() : "";

                    shown = true;
                    if (showMessage) {
                        // Only undoable switches have a previous name, so only they get the undo
                        // button; the bundle carries that name back to onUndo as the token.
                        if (previousWorkspaceName != null){
                            Bundle bundle = new Bundle();
                            bundle.putString("previousWorkspaceName", previousWorkspaceName);

                            UndoBarController.show(
                                    activity,
                                    getFormattedText(R.string.workspace_switched, name),
                                    WorkspaceHelper.this,
                                    bundle,
                                    false,
                                    undoBarStyle
                            );
                        } else {
                            UndoBarController.show(
                                    activity,
                                    getFormattedText(R.string.workspace_switched, name)
                            );
                        }
                    }
                }
            }

            // The alert covers a failed or impossible switch and a success that had no session or
            // user info.
            if (!shown) {
                VersionDependentUtils.getInstance().showAlert(activity,
                        null, userInfo, getText(R.string.default_error_message) + " " + getText(R.string.server_broken_message));
            }
        }
    }
}
