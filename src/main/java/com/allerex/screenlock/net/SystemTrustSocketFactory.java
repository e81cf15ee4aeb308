/*
 * Socket factory for Apache HttpClient that creates TLS sockets from its own context, keeping the
 * superclass's host-name verifier for layered sockets.
 */
package com.allerex.screenlock.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Sockets come from sslContext, whose certificate checks are SystemTrustManager's, rather than from
 * the truststore given to super.
 */
final class SystemTrustSocketFactory extends SSLSocketFactory {

	/**
	 * Field initialisers run after super(truststore) and before the constructor body, so the
	 * context exists when init is called; getInstance can throw NoSuchAlgorithmException, which
	 * the constructor declares.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SystemTrustSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager trustManager = new SystemTrustManager(this);
		// Null key managers mean no client certificate is offered; a null SecureRandom takes the
		// default source.
		sslContext.init(null, new TrustManager[] { trustManager }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket from the TLS context.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// As the parent does: the certificate must name the host.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

}
