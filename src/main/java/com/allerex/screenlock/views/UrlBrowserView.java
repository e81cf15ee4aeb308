package com.allerex.screenlock.views;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.allerex.screenllr.R;

/**
 * Shows a news source page inside the lock screen: a back button above a WebView. The back
 * button calls the callback's onDismiss, the back key its onBack.
 */
public class UrlBrowserView extends LinearLayout implements View.OnClickListener {
	private WebView webView;
	private UrlBrowserCallback callback;

	public UrlBrowserView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setFocusableInTouchMode(true);
		Button backButton = new Button(context);
		backButton.setText(R.string.lock_browser_back);
		backButton.setOnClickListener(this);
		addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		// Links open in this view rather than in another app.
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public final void loadUrl(String url, UrlBrowserCallback callback) {
		this.callback = callback;
		webView.loadUrl(url);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Takes focus so the back key reaches this view.
		requestFocus();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				callback.onBack();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		callback.onDismiss();
	}
}
