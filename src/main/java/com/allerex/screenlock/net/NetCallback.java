package com.allerex.screenlock.net;

/**
 * Marker for the screen that asks for a network job (see UpdateManager.checkUpdate); it declares
 * no methods.
 */
public interface NetCallback {
}
