/*
 * Holds the settings for a search screen. The package-private constructor fills in defaults: fuzzy
 * search and the search bar on, history off, and an empty item list. Setters override the texts,
 * and toBundle packs the fields into a Bundle under fixed string keys. validate needs an activity
 * to be set before it builds the bundle. SearchIndexItem writes only its XML resource id to a
 * Parcel, so an item read back has no owner.
 */
package com.zaltatro.framework.setting.preference.search;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.XmlRes;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Class to hold configuration of search activity. You can set the parameters using the
 * available setters.
 */
public class SearchConfiguration {
    /**
     * One indexed XML resource; it travels inside the bundle's "items" list as a Parcelable.
     */
    public static class SearchIndexItem implements Parcelable {
        @XmlRes
        private final int xmlResId;
        private final SearchConfiguration owner;

        private SearchIndexItem(Parcel in) {
            // Reads the single int that writeToParcel writes, so both sides must stay in the same
            // order.
            xmlResId = in.readInt();
            owner = null;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to =
                Integer.MAX_VALUE) int flags) {
            dest.writeInt(xmlResId);
        }

        /**
         * The platform finds this static CREATOR by reflection to rebuild items from a Parcel.
         */
        public static final Creator<SearchIndexItem> CREATOR =
                new Creator<SearchIndexItem>() {
                    @Override
                    public SearchIndexItem createFromParcel(Parcel source) {
                        return new SearchIndexItem(source);
                    }

                    @Override
                    public SearchIndexItem[] newArray(int size) {
                        return new SearchIndexItem[size];
                    }
                };
    }

    /**
     * Source retention: the annotation is dropped at compile time and only informs tools and
     * readers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchSettingPath {

    }

    private AbsFrameworkActivity activity;
    private String hintText;
    private String clearHistoryText;
    private String noResultsText;
    private boolean historyEnabled;
    private boolean fuzzySearch;
    private boolean searchBarEnabled;
    private int contentViewId;
    private ArrayList<SearchIndexItem> searchItems;

    /**
     * Defines a basic search configuration with all the default settings.
     */
    SearchConfiguration() {
        searchItems = new ArrayList<SearchIndexItem>();
        historyEnabled = false;
        fuzzySearch = true;
        searchBarEnabled = true;
        // Defaults to the framework's shared content view id.
        contentViewId = R.ViewIdResources.contentview;
    }

    /**
     * Converts the SearchConfiguration to a bundle.
     */
    private Bundle toBundle() {
        Bundle bundle = new Bundle();

        // Texts that were never set are stored as null strings under their keys.
        bundle.putParcelableArrayList("items", searchItems);
        bundle.putBoolean("history_enabled", historyEnabled);
        bundle.putBoolean("fuzzy", fuzzySearch);
        bundle.putBoolean("search_bar_enabled", searchBarEnabled);
        bundle.putString("text_hint", hintText);
        bundle.putString("text_clear_history", clearHistoryText);
        bundle.putString("text_no_results", noResultsText);

        return bundle;
    }

    public void setClearHistoryText(String clearHistoryText) {
        this.clearHistoryText = clearHistoryText;
    }


    public void setNoResultsText(String noResultsText) {
        this.noResultsText = noResultsText;
    }

    public void validate() {
        // Fails fast with IllegalStateException when no activity has been set.
        if (activity == null) {
            throw new IllegalStateException("setActivity() not called");
        }
        toBundle();
    }

}
