package com.eldero.qftl;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app, prints the texts of its first screen and draws it to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity first = AppRun.launch();
        System.out.println("== " + first.getClass().getSimpleName() + " ==");
        System.out.print(AppRun.texts(first.getWindow().getDecorView()));
        System.out.println("== screen: " + AppRun.screenshot(first, "start").getAbsolutePath());
    }
}
