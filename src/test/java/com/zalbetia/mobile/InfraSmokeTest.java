package com.zalbetia.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfraSmokeTest {
    public static class A extends AppCompatActivity {}
    @Test public void runs() {
        Activity a = Robolectric.buildActivity(A.class).setup().get();
        assertEquals("Zalbetia", a.getString(R.string.app_name));
    }
}
