/*
 * Robolectric tests that start the app the way a launcher would, let the splash activity run to
 * its end, and check which screen it opens next. afterSplash advances the paused main looper's
 * clock so the splash's timed work runs, and so does the failed ad load that the stub interstitial
 * posts. It then starts whatever activity the splash asked for, through launch. The first test
 * prints the visible texts of that screen and renders it to a PNG. The second runs under a German
 * locale and checks that the consent dialog shows on the first splash and not on a later one.
 */
package com.elletia.videomeganabadale.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start: the launcher activity runs its course and the next screen is printed and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class COM_ELLETIA_StartTest {

    static Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the intent must be explicit; a null
        // intent or component throws NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the splash run (its images, then the interstitial's failed load) and opens what it starts. */
    static Activity afterSplash(Activity splash) throws Exception {
        // Runs every main-looper task due within 3 seconds of fake time; by then the splash must
        // have called finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A zero next-task time means nothing is left scheduled, so no delayed work from the
        // splash can fire after the next screen opens.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        return launch(shadowOf(splash).getNextStartedActivity());
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks the tree depth-first; the loop runs zero times for plain views, ending the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = afterSplash(launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
        assertEquals(COM_ELLETIA_MainActivity.class, screen.getClass());

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());
        printTexts(root);
        // Uses the decor view's laid-out size from setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and fails if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEea() throws Exception {
        Activity splash = Robolectric.buildActivity(COM_ELLETIA_SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the button runs the stub's callback, which for the DE country reports true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(COM_ELLETIA_MainActivity.class, afterSplash(splash).getClass());
        assertFalse(dialog.isShowing());

        // Clears the recorded dialogs, so a null below shows that the second splash opened none.
        ShadowDialog.reset();
        splash = Robolectric.buildActivity(COM_ELLETIA_SplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(COM_ELLETIA_MainActivity.class, afterSplash(splash).getClass());
    }
}
