/*
 * Stand-in for Google's consent library, which no registry here serves. It asks no server: the
 * status is the one kept under "consent_status" in the app's shared preferences, UNKNOWN when
 * none is kept.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        // Builds a new object on every call, whereas the library's getInstance keeps one shared
        // instance.
        return new ConsentInformation(context.getApplicationContext());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }
}
