/*
 * Runs the real app under Robolectric against a local LicenseServer, launches the package's
 * launcher activity, and lets the main looper run for about three seconds so asynchronous work can
 * land. It then prints the visible text of the screen and of any showing dialog, and renders both
 * into target/start-screen.png. The base URL system property and the android_id setting are both
 * set before the activity is built. The server is stopped in the finally block whatever happens.
 */
package com.example.callbacksms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.LicenseServer;

/**
 * The start: Robolectric hosts the app as Android would. Starts the server stand-in on 127.0.0.1,
 * points the app at it, sets a device id, launches the manifest's launcher activity, then prints
 * what the screen shows and writes target/start-screen.png. Run alone (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The URL below is built from server.port(), so it follows whichever port the server
        // actually holds.
        LicenseServer server = LicenseServer.start(0, false);
        try {
            System.setProperty("callbacksms.api.base_url", "http://127.0.0.1:" + server.port() + "/");
            Application app = RuntimeEnvironment.getApplication();
            // A fixed android_id gives the app the same device id on every run.
            Settings.Secure.putString(app.getContentResolver(), "android_id", "start-device-0001");
            // Resolved from the manifest's launcher entry. With no launcher activity this is null
            // and the next line throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible before any
            // waiting begins.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // 100 passes of idle plus a 30 ms sleep give roughly 3 seconds of wall time. Each idle
            // runs whatever background threads have posted to the main looper by then.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("== Screen: " + launcher.getName());
            print(screen);
            // The latest dialog may already be dismissed, so only a showing one is printed and
            // drawn.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (dialogView != null) {
                System.out.println("== Dialog");
                print(dialogView);
            }
            // Bitmap.createBitmap rejects a width or height of zero, so an unlaid-out decor view
            // still yields a 1×1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            screen.draw(canvas);
            if (dialogView != null) {
                // Alpha 0x99 is 153 of 255, a translucent black scrim over the screen behind the
                // dialog.
                canvas.drawColor(0x99000000);
                // Centres the dialog on the screen. For example, a 1080 px wide screen and an 800
                // px dialog give an x offset of (1080 − 800) / 2 = 140.
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            File out = new File("target/start-screen.png");
            // The path is relative to the working directory, so target/ is created there if it is
            // missing.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped along with its whole
     * subtree. A TextView, including any subclass such as a button, prints its text, or its hint
     * when the text is empty, and is tagged when disabled.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("[" + view.getClass().getSimpleName() + (view.isEnabled() ? "" : ", disabled") + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
