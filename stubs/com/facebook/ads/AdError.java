// Stand-in for Facebook Audience Network (an ad service, not rebuilt): only what the players call.
package com.facebook.ads;

public class AdError {
    /** The error a load without a placement id fails with. */
    public static final AdError NO_PLACEMENT = new AdError(1002, "No placement id");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
