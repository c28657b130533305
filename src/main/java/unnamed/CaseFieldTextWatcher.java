/*
 * Forwards edits in one EditText to a CaseEditorController as the new value of one data-entry
 * field. Only afterTextChanged acts: it stops when the EditText has been collected or the text
 * equals the field's current value, and otherwise calls setFieldValue with the field's key.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.dto.DataEntryFieldDto;

import java.lang.ref.WeakReference;

public class CaseFieldTextWatcher implements TextWatcher {

    /**
     * Weak references let the controller and EditText be collected while this watcher is still
     * registered, and each use checks for null.
     */
    private final WeakReference<CaseEditorController> controllerRef;
    private final DataEntryFieldDto dataEntryField;
    private final WeakReference<EditText> editTextRef;

    public CaseFieldTextWatcher(CaseEditorController controller, DataEntryFieldDto dataEntryField, EditText editText) {
        this.controllerRef = new WeakReference<>(controller);
        this.dataEntryField = dataEntryField;
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = editTextRef.get();
        if (editText == null) {
            return;
        }

        String oldText = dataEntryField.getValue();
        final String newText = editable.toString();
        // TextUtils.equals also treats two nulls as equal. Skipping unchanged text avoids a
        // redundant setFieldValue, for example when the field's own value is written back into the
        // EditText.
        if (TextUtils.equals(oldText, newText)) {
            return;
        }
        CaseEditorController controller = controllerRef.get();
        if (controller != null) {
            controller.setFieldValue(dataEntryField.getKey(), newText);
        }
    }
}
