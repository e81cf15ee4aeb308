package com.allerex.screenlock.net;

/**
 * Callbacks of {@link NetClient#download(DownloadListener)}, called on the downloading thread.
 */
public interface DownloadListener {

	/** The response's length in bytes, -1 when the server does not say. */
	void onContentLength(int length);

	/**
	 * The next len bytes of the body in data. Returning true records the attempt as cut off by
	 * the caller.
	 */
	boolean onData(byte[] data, int len);

	/** The whole body arrived with a good status. */
	void onSuccess();

	/** One attempt failed; NetClient may try again. */
	void onFailure();
}
