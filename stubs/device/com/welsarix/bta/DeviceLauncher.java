package com.welsarix.bta;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for an Android device, run only by the README's start command (stubs/start), not a
 * test: Robolectric, the Android host here, starts MainActivity as a user does, lets the start-up
 * download from the API stand-in and the news image arrive, then taps each tab title (and on Standings
 * picks a category), prints the texts on screen and writes a screenshot to target/screens/. JUnit's runner is only how
 * Robolectric starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(DeviceLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        File dir = new File("target/screens");
        dir.mkdirs();
        run(screen, bitmap, 4000);
        for (int tab = 0; tab < 4; tab++) {
            tabs.tabStrip.getChildAt(tab).performClick();
            run(screen, bitmap, 1500);
            if (tab == 3) {
                // Standings wait for a category: the user picks the first after "All"
                ((Spinner) activity.findViewById(R.id.menu_spinner_cat)).setSelection(1);
                run(screen, bitmap, 500);
            }
            System.out.println("== " + ((TextView) tabs.tabStrip.getChildAt(tab)).getText());
            printTexts(screen);
            File png = new File(dir, "tab" + tab + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    /** Lets the app run for a while, as the device's clock and screen would, drawing each frame. */
    private static void run(View screen, Bitmap bitmap, long millis) throws InterruptedException {
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            bitmap.eraseColor(0xFFFFFFFF);
            screen.draw(new Canvas(bitmap));
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
