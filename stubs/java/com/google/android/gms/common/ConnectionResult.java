package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (the real one needs the Play services runtime):
 * why a GoogleApiClient failed to connect.
 */
public final class ConnectionResult {
}
