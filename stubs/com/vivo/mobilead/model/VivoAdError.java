package com.vivo.mobilead.model;

/**
 * Stand-in for the vivo ad SDK's error (the SDK is not served): a code and a message.
 */
public class VivoAdError {
    /** The request named no position id. */
    public static final int NO_POSITION_ID = 1;

    private final int errorCode;
    private final String errorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "VivoAdError{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
