/*
 * Lists the secret codes of every installed app by reading each APK's manifest as XML text and
 * walking it with a pull parser. scanInstalledApps drives the loop over the apps, checks
 * MainActivity's cancel flag and advances the progress dialog. scanApk tracks which receiver and
 * intent filter the parser is in, and emits one SecretCode per host when a SECRET_CODE filter
 * closes. Ranks follow the order in which codes were found across all apps.
 */
package com.dalraren.secretcodes;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;

import net.dongliu.apk.parser.ApkFile;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the secret codes of the installed apps: the hosts of the android_secret_code data of
 * receivers that listen for SECRET_CODE, read from the manifest of each app's APK.
 */
class SecretCodeScanner {

    /**
     * Namespace URI of the android: attributes; with namespace processing on, attributes are
     * looked up by this URI and their local name.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Moves the progress bar one step per app and stops early, keeping what it found, once the
     * progress dialog was cancelled.
     */
    static List<SecretCode> scanInstalledApps(CodeLoader loader, ProgressDialog dialog) {
        List<SecretCode> codes = new ArrayList<>();
        for (ApplicationInfo app : loader.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (MainActivity.instance.scanCancelled) break;
            try {
                scanApk(loader.packageManager, app, codes);
            } catch (Exception e) {
                // An APK that can't be read is skipped.
            }
            // Counted for unreadable APKs too, so the bar ends at the number of apps unless the
            // scan is cancelled.
            dialog.incrementProgressBy(1);
        }
        return codes;
    }

    private static void scanApk(PackageManager pm, ApplicationInfo app, List<SecretCode> codes) throws Exception {
        String manifest;
        // The APK file is closed before parsing begins; only the manifest text is kept.
        try (ApkFile apk = new ApkFile(app.sourceDir)) {
            manifest = apk.getManifestXml();
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(manifest));

        // One icon URI and one label are shared by all the codes of this app.
        Uri icon = Uri.parse("android.resource://" + app.packageName + "/" + app.icon);
        String label = pm.getApplicationLabel(app).toString();
        boolean inReceiver = false;
        boolean direct = true; // false when the receiver requires a permission
        boolean secretCodeFilter = false;
        List<String> hosts = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if (tag.equals("receiver")) {
                    inReceiver = true;
                    // Set per receiver, so each code carries whether its own receiver requires a
                    // permission.
                    direct = parser.getAttributeValue(ANDROID, "permission") == null;
                } else if (tag.equals("intent-filter")) {
                    // Each filter starts fresh, so hosts from an earlier filter never carry over
                    // into the next one.
                    secretCodeFilter = false;
                    hosts.clear();
                } else if (tag.equals("action")) {
                    // ORed because a filter can list several actions; the decision waits for the
                    // filter's end tag, so the action may come before or after the data tags.
                    secretCodeFilter |= "android.provider.Telephony.SECRET_CODE".equals(parser.getAttributeValue(ANDROID, "name"));
                } else if (tag.equals("data") && "android_secret_code".equals(parser.getAttributeValue(ANDROID, "scheme"))
                        && parser.getAttributeValue(ANDROID, "host") != null) {
                    hosts.add(parser.getAttributeValue(ANDROID, "host"));
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (tag.equals("receiver")) {
                    inReceiver = false;
                } else if (tag.equals("intent-filter") && inReceiver && secretCodeFilter) {
                    for (String host : hosts) {
                        SecretCode code = new SecretCode(host, icon, label, app.packageName, app.sourceDir, direct);
                        // The rank is the number of codes found so far, so the third code of the
                        // whole scan gets rank 2.
                        code.setRank(codes.size());
                        codes.add(code);
                    }
                }
            }
        }
    }
}
