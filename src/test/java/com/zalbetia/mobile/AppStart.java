package com.zalbetia.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the stand-in company server on loopback and the app under
 * Robolectric, its host here, as Android would start it from the launcher (ZalbetiaApplication, then
 * the manifest's launcher activity), prints the texts the login screen shows and saves a screenshot
 * to target/start/launcher.png; then signs in with the stand-in's company URL as a user would and
 * does the same for the first module (target/start/module.png).
 * Not part of the test run (surefire runs *Test classes); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = Harness.startServer();
        System.out.println("Stand-in company server on loopback; company id: " + Harness.companyId());
        Activity login = Harness.start();
        show(login, "launcher");
        // On as a new user goes: the stand-in's company URL, the sign-in, the first module.
        Harness.typeCompanyIdAndNext(login, Harness.companyId());
        Harness.completeBrowserSignIn();
        Activity module = Harness.awaitActivity(com.zalbetia.mobile.ui.NavDrawerActivity.class);
        Harness.waitUntil("the module's data", () -> server.calls().size() > 2);
        show(module, "module");
    }

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    private static void show(Activity activity, String name) throws Exception {
        Harness.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : visibleTexts(root))
            System.out.println("  shows: " + text);
        File png = new File("target/start/" + name + ".png");
        saveScreenshot(root, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launchedClass(Intent launch) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    }

    /** The texts and hints of the visible TextViews (EditTexts and Buttons too), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0)
                texts.add(text.getText().toString());
            else if (text.getHint() != null)
                texts.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static void saveScreenshot(View root, File png) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
