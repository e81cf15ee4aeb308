/*
 * Runs the GET on AsyncTask's background thread through the shared HttpClientHelper client and
 * parses a 200 answer as a JSON object. It then passes the result, with the three flags unchanged,
 * to UpdateManager.onChecked on the main thread.
 */
package com.allerex.screenlock.net;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Fetches the update answer in the background and hands it to UpdateManager (null on failure).
 */
final class UpdateCheckTask extends AsyncTask<Void, Void, JSONObject> {
	final UpdateManager owner;
	private final String url;
	private final boolean silent;
	private final boolean offerUpdate;
	private final boolean openInstaller;

	UpdateCheckTask(UpdateManager owner, String url, boolean silent, boolean offerUpdate,
			boolean openInstaller) {
		this.owner = owner;
		this.url = url;
		this.silent = silent;
		this.offerUpdate = offerUpdate;
		this.openInstaller = openInstaller;
	}

	@Override
	protected final JSONObject doInBackground(Void[] params) {
		try {
			HttpResponse response = HttpClientHelper.execute(new HttpGet(url));
			// The body is read before the status is checked, so the entity is consumed on every
			// answer. A non-200 status, a network error or bad JSON gives null.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new JSONObject(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(JSONObject info) {
		owner.onChecked(info, silent, offerUpdate, openInstaller);
	}
}
