package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Result: an answer that carries a Status.
 */
public interface Result {
    Status getStatus();
}
