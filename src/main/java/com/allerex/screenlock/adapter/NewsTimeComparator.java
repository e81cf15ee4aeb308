/*
 * Compares news items by their upload-time strings with the operands swapped, giving descending
 * lexicographic order; sortedUnique uses it.
 */
package com.allerex.screenlock.adapter;

import com.allerex.screenlock.beans.NewsBean;

import java.util.Comparator;

final class NewsTimeComparator implements Comparator {

    NewsTimeComparator() {

    }

    public final int compare(Object lhs, Object rhs) {
        NewsBean news1=(NewsBean)lhs;
        NewsBean news2 =(NewsBean)rhs;
        return news2.getNews_uploadtime().compareTo(news1.getNews_uploadtime());
    }

}
