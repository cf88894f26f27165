/*
 * Three consent states.
 */
package com.michaelflisar.gdprdialog;

/**
 * Stand-in for the GDPR dialog library's consent state (the library is not served): not asked
 * yet, refused, or given for personalised ads.
 */
public enum f {
    UNKNOWN,
    NO_CONSENT,
    PERSONAL_CONSENT
}
