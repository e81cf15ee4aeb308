package com.allerex.screenlock.net;

import com.allerex.screenlock.volley.aa;
import com.allerex.screenlock.volley.u;

final class NewsErrorListener implements u {
	final NewsRepository owner;

	NewsErrorListener(NewsRepository newsRepository) {
		owner = newsRepository;
	}

	/**
	 * Errors are ignored. The cache start time stays unchanged, so the next check retries.
	 */
	@Override
	public final void a(aa error) {
	}

}
