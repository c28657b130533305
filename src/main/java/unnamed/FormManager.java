/*
 * Static helpers for finding and checking forms. getFormById, getAllForms and getFormsByType read
 * the current form list from the FormState in SdkStateStore on every call. registerForm writes to
 * a separate type-keyed map that these lookups do not read. displayDefaultErrorDialog shows a
 * generic error alert on the main thread after a short delay.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FormManager {
    /**
     * Keyed by type, so registering a second form of the same type replaces the first.
     */
    private static Map<FormType, Form> forms = new HashMap<>();

    static void registerForm(FormType type, Form form) {
        forms.put(type, form);
    }

    /**
     * Returns the first form in list order whose id matches, or null when none matches or no form
     * state is stored.
     */
    static Form getFormById(int formId) {
        for (Form form : getAllForms())
            if (form.getId() == formId)
                return form;
        return null;
    }

    /**
     * Returns an empty list when no FormState is stored.
     */
    static List<Form> getAllForms() {
        List<Form> forms = new ArrayList<>();
        FormState formState = SdkStateStore.getFormState();
        if (formState != null) {
            forms = formState.getForms();
        }
        return forms;
    }


    /**
     * Unlike getAllForms, this reads FormState with no null check, so form state must already be
     * stored when it is called.
     */
    static List<Form> getFormsByType(FormType type) {
        List<Form> result = new ArrayList<>();
        FormState formState = SdkStateStore.getFormState();
        List<Form> forms = formState.getForms();
        for (Form form : forms) {
            if (form.getType() == type) {
                result.add(form);
            }
        }
        return result;
    }

    /**
     * Only the HTML URL is checked, and both null and empty fail.
     */
    static boolean validateForm(Form form) {
        NebulaLog.log("FormManager | validateForm | formHtmlUrl: " + form.getHtmlUrl(), 40);
        if (TextUtils.isEmpty(form.getHtmlUrl())) {
            NebulaLog.log("FormManager | validateForm | Form hml URL is empty", 40);
            return false;
        } else {
            return true;
        }
    }

    static void displayDefaultErrorDialog(final int formId) {
        NebulaLog.log("FormManager | displayDefaultErrorDialog | Form ID: " + formId, 40);
        // The handler is bound to the main looper, so the dialog runs on the UI thread whichever
        // thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        // The alert appears 500 ms later on whatever activity ActivityTracker reports at that
        // moment, not at call time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertDialogManager.getInstance().showDefaultErrorAlert(ActivityTracker.getInstance().getActivity(), new DialogActionListener() {

                    // All four callbacks only log, so no choice in the dialog changes any state.
                    @Override
                    public void onPositiveClick() {
                        NebulaLog.log("FormManager | showErrorAlert | onPositiveButtonClick", 40);
                    }

                    @Override
                    public void onNegativeClick() {
                        NebulaLog.log("FormManager | showErrorAlert | onNegativeButtonClick", 40);
                    }

                    @Override
                    public void onNeutralClick() {
                        NebulaLog.log("FormManager | showErrorAlert | onNeutralButtonClick", 40);
                    }

                    @Override
                    public void onDialogCancelled() {
                        NebulaLog.log("FormManager | showErrorAlert | onDialogDismissed", 40);
                    }
                });
            }
        }, 500);

    }

}
