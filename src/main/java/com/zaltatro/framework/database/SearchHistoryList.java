/*
 * Lets callers treat search history as plain strings: toArray ignores its argument and returns
 * entry names, while contains and remove wrap a String in a SearchHistoryEntity with 0 as the
 * second argument, so a match depends on that class's equals.
 */
package com.zaltatro.framework.database;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class SearchHistoryList extends ArrayList<SearchHistoryEntity> {
    @Override
    public String[] toArray(@Nullable Object[] target) {
        int size = size();
        String[] array = new String[size];
        for (int i = 0; i < size(); i++) {
            array[i] = get(i).getName();
        }
        return array;
    }

    @Override
    public boolean contains(@Nullable Object o) {
        if (o instanceof String) {
            return super.contains(new SearchHistoryEntity((String) o, 0));
        }
        return super.contains(o);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        if (o instanceof String) {
            return super.remove(new SearchHistoryEntity((String) o, 0));
        }
        return super.remove(o);
    }
}
