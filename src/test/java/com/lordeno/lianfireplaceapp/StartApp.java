/*
 * Boots the app at a 360x640 dp xhdpi configuration with native graphics, so views can be drawn
 * into a real bitmap. It then follows started activities through 50 rounds and keeps the last one
 * built as the screen to report. The backend's base address is given to AppData before any
 * activity is built, so the app's requests go to that server.
 */
package com.lordeno.lianfireplaceapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * launcher activity under Robolectric, follows the activities it starts, prints the texts the screen
 * shows and writes a PNG of it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The port comes from the port system property; the default of 0 lets the system choose a
        // free port.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        AppData.setServer(server.base());
        Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Each of the 50 rounds idles the main looper and sleeps 40 ms, about 2 s in all, so
        // delayed starts still happen. Only intents that name a component are followed, and a
        // round with no new start keeps the current screen.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The next screen is built from the intent itself, so its extras reach the new
                // activity just as the app set them.
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("screen: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; at 360x640 dp and xhdpi (2x) that is
        // about 720x1280 pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File out = new File("target/start/screen.png");
        // Creates target/start if it is missing; mkdirs does nothing when the folder already
        // exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("picture: " + out.getAbsolutePath());
        server.stop();
    }

    /**
     * Prints visible views depth first. A TextView, EditText included, is printed when it has text
     * or a hint, and a ViewGroup recurses into its children. A view whose class name begins with
     * android.widget.Image prints only its class name. A view that is not visible skips its whole
     * subtree.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A hint is added in parentheses, and only for edit fields.
            String hint = t instanceof EditText && t.getHint() != null ? " (" + t.getHint() + ")" : "";
            if (t.getText().length() > 0 || !hint.isEmpty())
                System.out.println("  " + v.getClass().getSimpleName() + ": " + t.getText() + hint);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        } else if (v.getClass().getName().startsWith("android.widget.Image")) {
            System.out.println("  " + v.getClass().getSimpleName());
        }
    }
}
