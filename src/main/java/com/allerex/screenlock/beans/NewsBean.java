/*
 * A serializable news record that DbManager maps to a table of the same name, with one column per
 * instance field and id as the auto-increment key. Equality and hash code rest on news_id alone,
 * so two records with the same news_id but different ids or contents count as equal.
 */
package com.allerex.screenlock.beans;

import java.io.Serializable;

/**
 * One news item of the news list, stored in the NewsBean table; news_uploadtime holds epoch
 * milliseconds as a string.
 */
public class NewsBean implements Serializable {
	/**
	 * Static, so DbQuery.columns skips it and it gets no column.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Zero until DbManager.save stores the new row id here; being a long, it is set through the
	 * Long branch rather than the int cast.
	 */
	private long id;
	private String news_id;
	private String news_title;
	private String news_content;
	private String news_source_name;
	private String news_source_url;
	private String news_source_icon;
	/**
	 * A String, so its column is created as TEXT.
	 */
	private String news_uploadtime;
	private String big_img;
	/**
	 * An int, so its column is INTEGER and it is read back with Cursor.getInt.
	 */
	private int big_width;
	private int big_height;
	private String logo_img;
	/**
	 * Stored as 1 or 0 and read back as true for any non-zero value; the column takes the field's
	 * name, isUserLooked.
	 */
	private boolean isUserLooked;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_content() {
		return news_content;
	}

	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}

	public String getNews_source_name() {
		return news_source_name;
	}

	public void setNews_source_name(String news_source_name) {
		this.news_source_name = news_source_name;
	}

	public String getNews_source_url() {
		return news_source_url;
	}

	public void setNews_source_url(String news_source_url) {
		this.news_source_url = news_source_url;
	}

	public String getNews_source_icon() {
		return news_source_icon;
	}

	public void setNews_source_icon(String news_source_icon) {
		this.news_source_icon = news_source_icon;
	}

	public String getNews_uploadtime() {
		return news_uploadtime;
	}

	public void setNews_uploadtime(String news_uploadtime) {
		this.news_uploadtime = news_uploadtime;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public int getBig_width() {
		return big_width;
	}

	public void setBig_width(int big_width) {
		this.big_width = big_width;
	}

	public int getBig_height() {
		return big_height;
	}

	public void setBig_height(int big_height) {
		this.big_height = big_height;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public boolean isUserLooked() {
		return isUserLooked;
	}

	public void setUserLooked(boolean isUserLooked) {
		this.isUserLooked = isUserLooked;
	}

	/**
	 * Two beans are the same news when their news_id is equal (NewsListAdapter.sortedUnique drops
	 * duplicates by equals).
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewsBean)) {
			return false;
		}
		String otherId = ((NewsBean) o).news_id;
		// Two beans whose news_id is null are equal.
		return news_id == null ? otherId == null : news_id.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Equal news_id values give equal hashes, as equals needs; a null news_id hashes to 0.
		return news_id == null ? 0 : news_id.hashCode();
	}
}
