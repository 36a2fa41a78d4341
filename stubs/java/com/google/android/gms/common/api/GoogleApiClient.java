package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' GoogleApiClient: the app only declares a field of it.
 */
public abstract class GoogleApiClient {
}
