/*
 * Minimal in-app browser. start passes a URL as the webUrl extra, onCreate sets up a WebView with
 * JavaScript and pinch zoom and loads it, and UrlBrowserWebViewClient handles page events. The
 * activity finishes as soon as it stops or Back is pressed, so it never stays in the background;
 * onDestroy then tears the WebView down.
 */
package com.allerex.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allerex.screenllr.R;

public class UrlBrowserActivity extends Activity implements View.OnClickListener, DownloadListener {
    
    private static final String TAG = UrlBrowserActivity.class.getSimpleName();
    
    private WebView webView;
    private TextView backButton;
    ProgressBar progressBar;
    
    private String url;
    private String title;

    public static void start(Context context, String webUrl) {
        Intent intent = new Intent(context, UrlBrowserActivity.class);
        intent.putExtra("webUrl", webUrl);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.BTN_TITLE_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_browser_view);

        url = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (TextView) findViewById(R.id.BTN_TITLE_back);
        
        webView = (WebView) findViewById(R.id.webrecommend);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // A wide viewport with overview mode loads pages zoomed out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        
        webView.setDownloadListener(this);
        webView.setBackgroundColor(getResources().getColor(R.color.color_e8));
        webView.setWebViewClient(new UrlBrowserWebViewClient(this));
        
        // An empty or missing URL falls back to a default portal page.
        webView.loadUrl(TextUtils.isEmpty(url) ? "http://portal.example/" : url);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        webView.clearCache(false);
        webView.destroy();
        webView = null;
        System.gc();
    }

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled here; the file URL goes to whatever app handles ACTION_VIEW
		// for it, and startActivity throws if no app does.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the browser outright instead of going back in the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Leaving the screen for any reason, including the device locking or another app opening,
        // ends this activity.
        finish();
        super.onStop();
    }
}
