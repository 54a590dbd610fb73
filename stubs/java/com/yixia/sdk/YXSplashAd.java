package com.yixia.sdk;

/**
 * Stand-in for the ad SDK, which cannot be had here: a splash ad, never loaded.
 */
public class YXSplashAd {
}
