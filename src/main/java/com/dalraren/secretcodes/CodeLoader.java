package com.dalraren.secretcodes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loads the code list from the saved "scodes" file, or scans installed apps when no file exists or
 * a rescan was requested.
 */
class CodeLoader extends AsyncTaskLoader<List<SecretCode>> {
    ProgressDialog progressDialog;
    public boolean needsReload = true; //Indicates code scan was done
    private List<SecretCode> results;
    final PackageManager packageManager;

    public CodeLoader(Context context, ProgressDialog dialog) {
        super(context);
        progressDialog = dialog;
        packageManager = getContext().getPackageManager();
    }

    @Override
    public void deliverResult(List<SecretCode> data) {
        // Kept even when not passed on, so onStartLoading() can tell whether a result is already held.
        results = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onCanceled(List<SecretCode> data) {
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (results != null) {
            results = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (results == null) {
            needsReload = true;
            forceLoad();
        } else needsReload = false;
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public List<SecretCode> loadInBackground() {
        // Null means no "scodes" file exists yet, so a full scan runs and its result is written.
        List<SecretCode> codes = MainActivity.instance.loadSavedCodes();
        if (codes == null) {
            /**
             * In this case we set "needsReload" so the dialog telling user
             * how many codes were found will be shown.
             */
            needsReload = true;
            codes = SecretCodeScanner.scanInstalledApps(this,progressDialog);
            MainActivity.instance.saveCodes(codes,"scodes",true);
        } else {
            if (MainActivity.instance.scanRequested) {
                /**
                 * In this case we set "needsReload" so the dialog telling user
                 * how many codes were found will be shown.
                 */
                needsReload = true;
                codes = SecretCodeScanner.scanInstalledApps(this, progressDialog);
                // With false, nothing is written when "scodes" already exists; MainActivity saves
                // the scan itself when needsReload is true.
                MainActivity.instance.saveCodes(codes, "scodes", false);
                // Cleared so the next load reads the file instead of scanning again.
                MainActivity.instance.scanRequested = false;
            } else {
                needsReload = false;
            }
        }
        // Dismissed on every path, including when the codes came from the file.
        progressDialog.dismiss();
        return codes;
    }
}
