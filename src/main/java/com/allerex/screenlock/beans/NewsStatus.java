package com.allerex.screenlock.beans;

/**
 * Row recording that the news with news_id has been opened. Equal by news_id, so a status built
 * from the id alone finds the stored one.
 */
public class NewsStatus {
	private String news_id;
	private boolean looked;

	public NewsStatus() {
	}

	public NewsStatus(String news_id) {
		this.news_id = news_id;
	}

	public NewsStatus(String news_id, boolean looked) {
		this.news_id = news_id;
		this.looked = looked;
	}

	public String getNews_id() {
		return news_id;
	}

	public boolean isLooked() {
		return looked;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewsStatus)) {
			return false;
		}
		String otherId = ((NewsStatus) o).news_id;
		return news_id == null ? otherId == null : news_id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return news_id == null ? 0 : news_id.hashCode();
	}
}
