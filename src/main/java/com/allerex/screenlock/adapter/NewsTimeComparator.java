package com.allerex.screenlock.adapter;

import com.allerex.screenlock.beans.NewsBean;

import java.util.Comparator;

final class NewsTimeComparator implements Comparator {

    NewsTimeComparator() {

    }

    public final int compare(Object obj1, Object obj2) {
        NewsBean news1=(NewsBean)obj1;
        NewsBean news2 =(NewsBean)obj2;
        // Newest first. The time strings compare lexicographically, which matches numeric order
        // only for strings of equal length.
        return news2.getNews_uploadtime().compareTo(news1.getNews_uploadtime());
    }

}
