/*
 * Shared test helpers for a fake device. install registers APKs with Robolectric's package
 * manager, so it must run before startMain, whose start-up scan reads that list. Writing scodes
 * before startMain loads the list from the file instead of scanning. Because codes load on another
 * thread, startMain and waitUntil pump the main looper until the list's adapter exists. click,
 * rows and resultMessage then act on or read that UI, and read and write use the app's files
 * directory.
 */
package com.dalraren.secretcodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalraren.secretcodes.fragments.BaseCodeFragment;
import com.dalraren.secretcodes.fragments.CodeListFragment;

import net.dongliu.apk.parser.ApkFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Installs APK files as the device's apps and starts MainActivity as Android does, for the tests
 * and RunApp.
 */
class TestApps {

    /** The APKs that aapt.sh builds from src/test/apks. */
    static final String CODES = "target/apks/codes.apk", GUARDED = "target/apks/guarded.apk", PLAIN = "target/apks/plain.apk";

    /**
     * The package name and label come from the APK's manifest, read by apk-parser. The absolute
     * path becomes sourceDir, which the info screen shows. Paths are relative to the working
     * directory, and a missing file throws IOException.
     */
    static void install(String... paths) throws IOException {
        for (String path : paths) {
            try (ApkFile apk = new ApkFile(path)) {
                PackageInfo info = new PackageInfo();
                info.packageName = apk.getApkMeta().getPackageName();
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = info.packageName;
                info.applicationInfo.sourceDir = new File(path).getAbsolutePath();
                info.applicationInfo.nonLocalizedLabel = apk.getApkMeta().getLabel();
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            }
        }
    }

    /** Runs the main looper until the condition holds; the code loader works on its own thread. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The 20 second limit is wall-clock time, and running out throws AssertionError, so a load
        // that never finishes fails the test rather than hanging it.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // idleFor moves Robolectric's clock on and runs main-looper tasks that are due; the
            // short real sleep gives the loader thread time to post them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // One more frame, so that views lay out what the condition waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts MainActivity and waits until the SECRET CODES list has its codes. */
    static ActivityController<MainActivity> startMain() throws InterruptedException {
        // setup runs create, start, resume and visible, so the start-up scan or file read begins
        // here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> codeList(controller.get()).getAdapter() != null);
        return controller;
    }

    static CodeListFragment codeList(MainActivity activity) {
        // Page 0 of the pager is the SECRET CODES list; a different fragment there throws
        // ClassCastException.
        return (CodeListFragment) activity.pagerAdapter.getItem(0);
    }

    /** The list as shown: header titles and codes. */
    static List<String> rows(BaseCodeFragment fragment) {
        List<String> rows = new ArrayList<>();
        // Items must be CodeHeader, SecretCode or CodeItem; any other ListItem is cast to CodeItem
        // and throws.
        for (ListItem item : fragment.getAdapter().getItems()) {
            rows.add(item instanceof CodeHeader ? ((CodeHeader) item).getTitle()
                    : item instanceof SecretCode ? ((SecretCode) item).getCode() : ((CodeItem) item).getCode());
        }
        return rows;
    }

    /** Clicks the view with this id in the row at this position, or the row itself for id 0. */
    static void click(BaseCodeFragment fragment, int position, int id) {
        RecyclerView list = fragment.getView().findViewById(R.id.dummyfrag_scrollableview);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be clicked here.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Lets the click's posted work and the list's re-layout run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The message of the result dialog, when the last dialog shown is one. */
    static String resultMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog too, so while the scan's progress is the latest dialog
        // this returns null, just as it does when no dialog has been shown.
        return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
    }

    static String read(String file) throws IOException {
        // Uses the platform's default charset and throws if the file does not exist yet.
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath()));
    }

    static void write(String file, String text) throws IOException {
        // Creates the file or replaces everything already in it.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath(), text.getBytes());
    }
}
