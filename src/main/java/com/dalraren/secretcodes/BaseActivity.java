package com.dalraren.secretcodes;

import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.a.h;
import com.michaelflisar.gdprdialog.f;

/**
 * Receives the answers of {@link GdprConsentManager}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Consent is required and not given yet: the activity shows the consent dialog for this data.
     */
    public abstract void onConsentNeedsToBeRequested(h data);

    /**
     * The consent state; isNewState is true right after the user answered.
     */
    public abstract void onConsentInfoUpdate(f state, boolean isNewState);
}
