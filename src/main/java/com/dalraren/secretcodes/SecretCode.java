/*
 * Secret-code list item of kind 2 that holds a code with a label, icon, package name and app
 * directory, plus two mutable flags: starred, set from the star checkbox, and direct, cleared when
 * sending the code straight fails.
 */
package com.dalraren.secretcodes;

import android.net.Uri;

public class SecretCode extends ListItem {

    public boolean starred = false;
    private final String code;
    private final Uri icon;
    private final String label;
    private final String packageName;
    private boolean direct;
    private final String appDir;

    public SecretCode(String code, Uri icon, String label, String packageName, String appDir, boolean directCode) {
        super(2);
        this.code = code;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.appDir = appDir;
        direct = directCode;
    }

    public void setDirectCode(boolean directCode) {
        direct = directCode;
    }

    public String getAppDir() {
        return appDir;
    }

    public String getCode() {
        return code;
    }

    public Uri getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDirectCode() {
        return direct;
    }

    @Override
    public String toString() {
        // Serialises one tab-separated line ending in a newline, in the order rank, code, label,
        // icon, package, directory, starred, direct; icon must be non-null here.
        return rank + "\t" + code + "\t" + label + "\t" + icon.toString() + "\t" + packageName + "\t" + appDir + "\t" + starred + "\t" + direct + "\n";
    }

}
