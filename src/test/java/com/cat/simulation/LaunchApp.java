/*
 * Follows the app from its launcher activity. Each activity is set up, the main looper runs until
 * that activity starts another, finishes or shows a dialog, and the intent it started is built
 * next. The last screen reached, with any showing dialog centred over it, is drawn to one bitmap
 * and its visible text is printed depth first.
 */
package com.cat.simulation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import standin.StandIns;

/**
 * The program's start in its host (not a test; run with -Dtest=LaunchApp): on a phone-sized screen, starts the
 * manifest's launcher activity with the stand-ins up, follows each activity the app starts, then writes
 * target/screen.png of the screen it lands on and prints the text shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("started " + intent.getComponent().getClassName());
            final Activity current = activity;
            // Settle.until gives up after about five seconds and its result is ignored, so a
            // screen that does none of the three things still ends the wait;
            // getNextStartedActivity then gives null and the loop stops.
            Settle.until(() -> shadowOf(current).peekNextStartedActivity() != null || current.isFinishing()
                    || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            intent = shadowOf(activity).getNextStartedActivity();
            // An implicit intent has no component, so it ends the loop through the loop's
            // condition.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("leaves the app: " + intent);
            }
        }
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height, which is what a view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        print(screen);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Shifts the canvas so the dialog's window sits centred on the screen: a 720 px screen
            // with a 600 px dialog gives an offset of (720 - 600) / 2 = 60 px.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            print(top);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * An invisible view returns before its children are visited, so a hidden group hides all its
     * text; Button extends TextView, so button labels are printed too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
