/*
 * Drives Support & Help end to end: signs in through Shell.start, opens the support screen from
 * the drawer menu, then checks the intents its two buttons start. Harness.awaitStarted takes each
 * intent off the recorded started list without launching it, so the help page's VIEW intent and
 * the mail chooser are inspected, not run.
 */
package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.SupportActivity;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Support & Help from the drawer: the help page with the user's parameters, and the e-mail to support. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void helpOpensThePageWithTheUsersParametersAndContactWritesToSupport() throws Exception {
        NavDrawerActivity shell = Shell.start();
        // Row 2 of the menu list is the Support entry; tapRow idles the looper so the start gets
        // recorded.
        Shell.tapRow(shell, R.id.navigation_drawer_list_menu, 2);
        // Robolectric only records the start, so awaitActivity launches SupportActivity itself.
        SupportActivity support = Harness.awaitActivity(SupportActivity.class);

        support.findViewById(R.id.support_help_button).performClick();
        Uri help = Harness.awaitStarted(i -> Intent.ACTION_VIEW.equals(i.getAction())).getData();
        // The query is cleared so the base page is compared apart from the parameters checked
        // below.
        assertEquals("http://www.support.example/mobile-help", help.buildUpon().clearQuery().build().toString());
        assertEquals(Build.DEVICE, help.getQueryParameter("device"));
        assertTrue(help.getQueryParameter("os").endsWith(" " + Build.VERSION.SDK_INT));
        assertEquals("jdoe", help.getQueryParameter("username"));
        assertEquals("acme", help.getQueryParameter("company"));
        assertTrue(help.getQueryParameterNames().contains("version"));

        support.findViewById(R.id.contact_support_button).performClick();
        // The chooser wraps the mail intent in EXTRA_INTENT, which is unwrapped to check its
        // extras.
        Intent mail = Harness.awaitStarted(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // Tokenizing the first recipient string proves it holds exactly one address, not a list.
        Rfc822Token[] to = Rfc822Tokenizer.tokenize(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(1, to.length);
        assertEquals("support@zalbetia.example", to[0].getAddress());
        assertEquals(support.getString(R.string.support_message, support.getString(R.string.app_name)), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Username: jdoe"));
    }
}
