/*
 * Covers two ways the company id step fails on the login activity: the server's https base URL
 * with an unknown company path, and the field left empty and submitted with the Go editor action.
 * Both tests check the message text, that the activity is not finishing, and that pollStarted
 * matches no started intent even with a predicate accepting any.
 */
package com.zalbetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An unknown company id, and an empty field, show their message and stay on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void unknownCompanyShowsUrlUnavailable() throws Exception {
        Harness.startServer();
        Activity login = Harness.start();
        // The host answers but the company path is not one the server knows.
        Harness.typeCompanyIdAndNext(login, Harness.server().httpsBaseUrl() + "nosuchco");
        TextView error = login.findViewById(R.id.login_error_message);
        Harness.waitUntil("an error message", () -> error.isShown());
        assertEquals(login.getString(R.string.err_URL_unavailable), error.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(Harness.pollStarted(i -> true));
    }

    @Test
    public void emptyCompanyIdShowsCompanyRequired() {
        Activity login = Harness.start();
        EditText field = login.findViewById(R.id.company_id);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        Harness.idle();
        TextView error = login.findViewById(R.id.login_error_message);
        assertEquals(login.getString(R.string.err_company_required), error.getText().toString());
        // The same message shows both in the shared error view and as the field's own error.
        assertEquals(login.getString(R.string.err_company_required), field.getError().toString());
        assertFalse(login.isFinishing());
        assertNull(Harness.pollStarted(i -> true));
    }
}
