/*
 * Synchronous HTTP GET downloader that streams the response body to a DownloadListener in 8 KB
 * chunks and retries failed attempts. download calls downloadOnce while retryCount is under 3,
 * firing onSuccess once or onFailure per failed attempt, and errCode keeps the latest attempt's
 * outcome for getErrCode. retryCount is set only in the constructor, so a later download call
 * continues from its current value.
 */
package com.allerex.screenlock.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 网络客户端，下载文件并在失败时重试。
 * 线程：主线程请不要调用同步方法{@link #download(DownloadListener)}
 */
public final class NetClient {
	private static final String TAG = "NetClient";
	private ErrorCode errCode = ErrorCode.ERR_NONE;
	private int retryCount = 0; // 下载任务重试次数,最大为3
	private String url;
	private Context context;
	private long contentLength;

	public NetClient(Context context, String url) {
		this.context = context;
		retryCount = 0;
		// Only spaces are escaped, e.g. "a b.png" becomes "a%20b.png".
		this.url = url.replace(" ", "%20");
		errCode = ErrorCode.ERR_NONE;
	}

	private boolean downloadOnce(DownloadListener listener) {

		boolean ret = false;
		InputStream input = null;
		errCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
		try {
			HttpGet request = new HttpGet(url);
			request.addHeader("Os", "Android");
			// With start and end at -1 no Range header is sent and success needs 200; a set range
			// would need 206.
			long start = -1;
			long end = -1;
			HttpResponse response;
			if (-1 != start && -1 != end) {
				request.setHeader("Range", "bytes=" + start + "-" + end);
				response = HttpClientHelper.execute(request);
			} else {
				response = HttpClientHelper.execute(request);
			}
		
			input = response.getEntity().getContent();
			contentLength = response.getEntity().getContentLength();
			listener.onContentLength((int) contentLength);

			byte b[] = new byte[8192];
			int len;
			while ((len = input.read(b, 0, b.length)) != -1) {
				// A true result only records ERR_NETWORK_INITIATIVE_NOT_CONNECT; reading
				// continues, and a 200 status afterwards replaces it with ERR_NONE.
				boolean isInitiateCut = listener.onData(b, len);
				if (isInitiateCut) {
					errCode = ErrorCode.ERR_NETWORK_INITIATIVE_NOT_CONNECT;
				}
				// 网络断开时不再检查状态码，直接返回失败
				if (!ActivityInitializer.isNetworkAvailable(context)) {
					return ret;
				}
			}
			// 重试次数
			this.retryCount++;

			// The status is checked only after the body is read, so even an error page reaches
			// onData.
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "url ：" + url + " statuCode :" + statusCode);
			if (-1 != start && -1 != end) {
				if (statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
					errCode = ErrorCode.ERR_NONE;
					ret = true;
				} else {
					errCode = ErrorCode.ERR_NETWORK_DDXC_ERROR;
				}
			} else {
				if (statusCode == HttpStatus.SC_OK) {
					errCode = ErrorCode.ERR_NONE;
					ret = true;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			errCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
		} catch (IOException e) {
			e.printStackTrace();
			errCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
		} catch (Exception e) {
			e.printStackTrace();
			errCode = ErrorCode.ERR_UNKNOWN;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public final ErrorCode getErrCode() {
		return errCode;
	}

	/**
	 * 同步下载文件，此方法不能在主线程调用！！！
	 * 下载直到重试次数结束或任务完成
	 */
	public final boolean download(DownloadListener listener) {
		boolean ret = false;
		// Example: an attempt that reads the body but gets 404 adds 1 in downloadOnce and 1 here,
		// so two such attempts use up the budget; attempts failing by exception add only 1,
		// allowing three.
		while (this.retryCount < 3) {
			ret = downloadOnce(listener);
			if (ret) {
				listener.onSuccess();// 表示文件下载成功
				break;
			} else {
				Log.d(TAG, "url ：" + url + " mErrCode :" + errCode);
				this.retryCount++;
				listener.onFailure(); // 表示文件下载失败
			}
		}
		return ret;
	}

}
