/*
 * Builds one DefaultHttpClient on first use and keeps it in a static field, so every later request
 * shares it. Requests use HTTP/1.1, UTF-8 as the content charset and 20-second connect and read
 * timeouts.
 */
package com.allerex.screenlock.net;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * One shared Apache HttpClient for NetClient's downloads; https goes through SystemTrustSocketFactory.
 */
public final class HttpClientHelper {
	/**
	 * 20 seconds in milliseconds, used as both the connection timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 20 * 1000;
	private static HttpClient client;

	private HttpClientHelper() {
	}

	/**
	 * Sends the request on the shared client. The caller reads the entity and closes its stream.
	 */
	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		return getClient().execute(request);
	}

	/**
	 * Synchronized so two threads making their first call at once cannot build two clients.
	 */
	private static synchronized HttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// A null stream and password load an empty keystore. The https sockets judge
				// certificates through SystemTrustManager, not through this store.
				trustStore.load(null, null);
				SSLSocketFactory sslFactory = new SystemTrustSocketFactory(trustStore);
				registry.register(new Scheme("https", sslFactory, 443));
			} catch (Exception e) {
				// Without the socket factory only plain http is served.
				e.printStackTrace();
			}
			// The pooling connection manager lets several threads send requests on this one client
			// at the same time.
			client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
		}
		return client;
	}
}
