/*
 * Runs the app the way the launcher does under Robolectric, for a person to inspect rather than to
 * assert anything. Optional APKs are installed first so the secret code scan finds them. The
 * splash is then followed to MainActivity, the scan result is printed, and the screen is rendered
 * to a PNG file.
 */
package com.dalraren.secretcodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app as Android does (see the README). Installs the APKs named in
 * -Dapks=a.apk,b.apk, starts the launcher activity, follows it to MainActivity, prints the result
 * dialog and the SECRET CODES list and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        String apks = System.getProperty("apks", "");
        // An empty or missing property installs nothing.
        if (!apks.isEmpty()) TestApps.install(apks.split(","));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class comes from the package's launch intent rather than from a fixed name.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started intent out.
        TestApps.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println(launcher.getSimpleName() + " opened " + next[0].getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(MainActivity.class), next[0]).setup().get();
        // Waits for the code list to get its adapter, which the printing below needs.
        TestApps.waitUntil(() -> TestApps.codeList(main).getAdapter() != null);
        if (TestApps.resultMessage() != null) System.out.println("Dialog: " + TestApps.resultMessage());
        System.out.println("SECRET CODES:");
        for (ListItem item : TestApps.codeList(main).getAdapter().getItems()) {
            if (item instanceof CodeHeader) {
                System.out.println("  -- " + ((CodeHeader) item).getTitle());
            } else {
                // Every row of the SECRET CODES list that isn't a header is a SecretCode.
                SecretCode code = (SecretCode) item;
                System.out.println("  " + code.getCode() + "  " + code.getLabel() + "  " + code.getPackageName()
                        + (code.isDirectCode() ? "  direct" : "") + (code.starred ? "  starred" : ""));
            }
        }

        View decor = main.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing the decor view produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or the stream can't
        // be opened.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }
}
