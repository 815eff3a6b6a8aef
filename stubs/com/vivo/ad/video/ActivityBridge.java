package com.vivo.ad.video;

/**
 * Stand-in for the vivo ad SDK's activity bridge type (the SDK is not served): a type only.
 */
public interface ActivityBridge {
}
