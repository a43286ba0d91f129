/*
 * Finds the manifest's launcher activity through the package manager and builds it with
 * Robolectric in a landscape 800 by 480 dp configuration. It then prints the texts of the view
 * tree to standard output and draws the decor view into a PNG file. Native graphics mode on the
 * class makes draw produce real pixels.
 */
package com.example.administrator.polarisrehab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric as Android would: the manifest's launcher activity. Prints the
 * texts of the screen's views and saves it as target/launch.png. Not part of the normal test run:
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view is laid out and has a size for the
        // bitmap.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName());
        print(root);
        // The bitmap is sized to the laid-out decor view; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints each TextView, which includes buttons and edit fields:
     * its text, or its hint in parentheses when the text is empty, or nothing when it has no hint.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text : hint == null ? "" : "(" + hint + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
