package com.zaltatro.pulu.video.provider;

import android.content.Context;

import java.io.Serializable;

import model2.FeedPage;

/**
 * Source of a video page's list. It travels in the page's arguments (Serializable). VideoListLoader
 * calls loadCachedPage once for a first-page load (null = no cache) and loadPages on the io thread.
 */
public interface IVideoListDataProvider extends Serializable {
    /** The videos of dataset indexes from..to (inclusive). */
    FeedPage loadPages(Context context, int from, int to);

    /** A page that is ready without a request, or null. */
    FeedPage loadCachedPage(Context context);

    int getSourceType();

    /** Space in px that the host keeps free above the video (VideoAdapter's HostWindowInset). */
    int getTopInset();
}
