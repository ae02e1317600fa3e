/*
 * Stand-in for Google's consent library, which no registry here serves: the consent states
 * that ConsentInformation answers.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
