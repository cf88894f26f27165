/*
 * Sets up the app-wide objects and checks the stored code format version when the process starts.
 * The constructor stores the instance in a static field, so any class can reach it through
 * getInstance(). onCreate() builds the consent manager and the interstitial ad manager that
 * activities fetch through the getters. It then checks a "version" file in the app's files
 * directory: a missing file clears old saved code lists before writing MainActivity.CODEVERSION,
 * and an existing file is only raised to a newer number.
 */
package com.dalraren.secretcodes;

import android.app.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class App extends Application {

    private static App instance;
    GdprConsentManager consent;
    InterstitialAdManager adManager;

    /**
     * The framework calls this constructor before onCreate(), so getInstance() works as soon as
     * the Application object exists.
     */
    public App() { instance = this;}

    public static App getInstance() {
        return instance;
    }

    public InterstitialAdManager getAdManager() {
        return adManager;
    }

    public GdprConsentManager getConsent() {
        return consent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        consent = new GdprConsentManager(this);
        adManager = new InterstitialAdManager();

        /**
         * Without a version file, saved code files from an older install are deleted
         * and the current code version is recorded.
         */
        File filesDir = App.getInstance().getFilesDir();
        File vfile = new File(filesDir,"version");
        if (!vfile.exists()) {
            File file = new File(filesDir, "scodes");
            File dcfile = new File(filesDir, "dcodes");
            // Deletion happens only when both "scodes" and "dcodes" are present; if just one
            // exists, neither is removed.
            if (file.exists() && dcfile.exists()) {
                file.delete();
                dcfile.delete();
            }
            try {
                FileWriter writer = new FileWriter(vfile);
                writer.write(String.valueOf(MainActivity.CODEVERSION));
                writer.close();
            } catch (Exception e) {
            }
        } else {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(vfile));
                String s =  reader.readLine();
                reader.close();
                // An empty version file makes readLine() return null, and parseInt then throws
                // NumberFormatException, so the file is left as it is.
                int value = Integer.parseInt(s);
                // Example: a stored "12" with CODEVERSION 13 is rewritten as "13"; a stored 13 or
                // higher is left alone.
                if (MainActivity.CODEVERSION > value) {
                    FileWriter writer = new FileWriter(vfile);
                    writer.write(String.valueOf(MainActivity.CODEVERSION));
                    writer.close();
                }
            } catch (IOException | NumberFormatException e) {
            }
        }
    }

}
