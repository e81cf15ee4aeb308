/*
 * Callback that NewsDoubleTapListener runs once it recognises a double tap.
 */
package com.allerex.screenlock;

public interface DoubleClickAction {
	public abstract void onDoubleClick();
}
