/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesRepairableException.
 * Declared by PlaceAutocomplete.IntentBuilder.build; the stand-ins never throw it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
