/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad fills unless a test calls
 * StandInAdNetwork.fillNextLoad() first; results arrive on the main thread, as the real SDK does.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, this one keeps no domain or cause.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
