/*
 * Decides from the device's country and a stored answer whether to ask for ad consent, and reports
 * back to a BaseActivity. The activity is told either that it must show the consent dialog or what
 * the known state is. The answer given in showConsentDialog is written under one preference key
 * and reported as new, so later starts read it and skip the dialog. resetAndRequestConsent clears
 * the key so that the question is asked again.
 */
package com.dalraren.secretcodes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.michaelflisar.gdprdialog.a.h;
import com.michaelflisar.gdprdialog.f;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Asks for consent to personalised ads where the GDPR requires it and keeps the answer in the
 * app's preferences.
 */
public class GdprConsentManager {

    /**
     * Holds the name of the answered state; when it is absent, no answer has been given yet.
     */
    private static final String KEY = "gdpr_consent";
    /**
     * The countries of the European Economic Area.
     */
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    final App app;

    public GdprConsentManager(App app) {
        this.app = app;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The network's country, else the SIM's, else the locale's.
     */
    private String country() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony.getNetworkCountryIso();
        if (country.isEmpty()) country = telephony.getSimCountryIso();
        if (country.isEmpty()) country = Locale.getDefault().getCountry();
        // The telephony calls give lower-case codes such as de, so they are raised to DE to match
        // the list; ROOT keeps this mapping the same in every locale.
        return country.toUpperCase(Locale.ROOT);
    }

    public boolean isConsentNotRequired() {
        return !EEA.contains(country());
    }

    public void requestConsent(BaseActivity activity) {
        // A missing value reads as UNKNOWN. So a first start with network country de calls
        // onConsentNeedsToBeRequested, while outside the EEA, or once an answer is stored, the
        // activity gets the state with isNewState false.
        f state = f.valueOf(preferences().getString(KEY, f.UNKNOWN.name()));
        String country = country();
        if (state == f.UNKNOWN && EEA.contains(country)) {
            activity.onConsentNeedsToBeRequested(new h(country));
        } else {
            activity.onConsentInfoUpdate(state, false);
        }
    }

    public void resetAndRequestConsent(BaseActivity activity) {
        // apply updates the in-memory preferences at once, so the read in requestConsent already
        // sees no answer.
        preferences().edit().remove(KEY).apply();
        requestConsent(activity);
    }

    public void showConsentDialog(final BaseActivity activity, h data) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                f state = which == DialogInterface.BUTTON_POSITIVE ? f.PERSONAL_CONSENT : f.NO_CONSENT;
                preferences().edit().putString(KEY, state.name()).apply();
                activity.onConsentInfoUpdate(state, true);
            }
        };
        // The dialog can't be cancelled, so it closes only through one of its two buttons, and an
        // answer is always stored.
        new AlertDialog.Builder(activity)
                .setTitle("Personalised ads")
                .setMessage("Ads in this app can be personalised with data about your device. "
                        + "In your country (" + data.country + ") this needs your consent. Do you agree?")
                .setCancelable(false)
                .setPositiveButton("Agree", listener)
                .setNegativeButton("Disagree", listener)
                .show();
    }
}
