/*
 * Shows the browser activity's progress bar while a page loads and hides it when loading finishes.
 * Every link stays inside the WebView, and errors go to the default handling.
 */
package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlBrowserWebViewClient extends WebViewClient {
	final UrlBrowserActivity owner;

	UrlBrowserWebViewClient(UrlBrowserActivity owner) {
		this.owner = owner;
	}

	public final void onPageFinished(WebView view, String url) {
		this.owner.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		this.owner.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		// Returning false lets the WebView load each URL itself instead of handing it to another
		// app.
		return false;
	}
}
