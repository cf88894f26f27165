/*
 * Holds one country string.
 */
package com.michaelflisar.gdprdialog.a;

/**
 * Stand-in for the GDPR dialog library's consent request data (the library is not served): the
 * country that made consent required.
 */
public class h {

    public final String country;

    public h(String country) {
        this.country = country;
    }
}
