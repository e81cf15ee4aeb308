/*
 * X509TrustManager that passes every check to the platform's default X509 trust manager, taken
 * from the default TrustManagerFactory initialised with a null KeyStore, which selects the
 * system's installed CA certificates. SystemTrustSocketFactory builds its SSL context with it.
 */
package com.allerex.screenlock.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
	final SystemTrustSocketFactory owner;
	// 系统默认的证书校验
	private final X509TrustManager defaultTrustManager;

	SystemTrustManager(SystemTrustSocketFactory socketFactory)
			throws NoSuchAlgorithmException, KeyStoreException {
		owner = socketFactory;
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager found is used; with none, construction fails with
		// KeyStoreException.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No default X509TrustManager");
		}
		defaultTrustManager = found;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// A chain that fails validation throws CertificateException, which aborts the handshake.
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}
}
