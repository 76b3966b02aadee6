package com.lordaren.karaoke.lib_remoteview.utils;

import com.google.gson.Gson;

/** The one Gson instance that the remote view / web container code shares. */
public final class GsonUtil {
    private static final Gson sGson = new Gson();

    private GsonUtil() {
    }

    public static Gson getsGson() {
        return sGson;
    }
}
