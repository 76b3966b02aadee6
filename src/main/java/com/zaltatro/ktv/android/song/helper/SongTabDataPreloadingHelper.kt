/*
 * Holds a module-internal, empty callback interface that is generic in Result.
 */
package com.zaltatro.ktv.android.song.helper

class SongTabDataPreloadingHelper {

    /**
     * 歌曲tab预加载数据的回调
     * */
    internal interface IPreloadingSongTabCallback<Result> {


    }
}
