package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress bar while a page loads and hides it when loading finishes.
 */
final class UrlBrowserWebViewClient extends WebViewClient {
	final UrlBrowserActivity owner;

	UrlBrowserWebViewClient(UrlBrowserActivity paramUrlBrowserActivity) {
		this.owner = paramUrlBrowserActivity;
	}

	public final void onPageFinished(WebView paramWebView, String paramString) {
		this.owner.progressBar.setVisibility(View.GONE);
		super.onPageFinished(paramWebView, paramString);
	}

	public final void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		this.owner.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	public final void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	/**
	 * Returning false lets this WebView load every link itself instead of handing it to another
	 * app.
	 */
	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		return false;
	}
}
