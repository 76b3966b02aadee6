package com.zaltatro.shortvideo.provider;

import android.content.Context;

import com.zaltatro.common.module.ringtone.model.RingVideoHistory;

import java.util.List;

import rx.Subscriber;

/**
 * Functions of the main app that the short-video module calls, looked up in SvDataProvider under
 * "ISvInvokMainFuncProvider" (null when the main app has registered none).
 */
public interface ISvInvokMainFuncProvider extends ISvDataProvider {

    /** Opens the app's web page for url with the given title (empty: the page's own title). */
    void openWebActivity(Context context, String url, String title);

    /** Loads the user's ringtone-use history of the given history type into subscriber. */
    void loadUseRingtoneData(String historyType, Subscriber<List<RingVideoHistory>> subscriber);
}
