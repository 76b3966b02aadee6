/*
 * Refreshes a RecyclerView adapter. For one adapter class, picked by its runtime class name, it
 * calls that class's partial-refresh method through reflection; every other adapter gets
 * notifyDataSetChanged.
 */
package com.zaltatro.android.common.utils

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

/**
 * 用于更新Adapter，是KGMusicRecyclerKeepAdapter时通过反射调用simpleNotifyItemRangeChanged，否则notifyDataSetChanged
 */
object AdapterRefresher {
    fun refresh(adapter: RecyclerView.Adapter<*>) {
        try {
            Log.i("check_fav_notify", "adapter.javaClass.name : ${adapter.javaClass.name}")
            Log.i(
                "check_fav_notify",
                "result : ${"com.zaltatro.android.mymusic.playlist.KGMusicRecyclerAdapter" == adapter.javaClass.name}"
            )
            // The check is an exact class-name match, so subclasses of that adapter take the
            // notifyDataSetChanged branch.
            if ("com.zaltatro.android.mymusic.playlist.KGMusicRecyclerKeepAdapter" == adapter.javaClass.name) {
                Log.i("check_fav_notify", "adapter执行1")
                // getMethod only finds a public method with no parameters; if there is none, the
                // exception is caught below.
                val method = adapter.javaClass.getMethod("simpleNotifyItemRangeChanged")
                method.invoke(adapter)
                Log.i("check_fav_notify", "adapter执行2")
            } else {
                adapter.notifyDataSetChanged()
                Log.i("check_fav_notify", "adapter执行3")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in the reflective path still ends in a full refresh, so the list is
            // always redrawn once.
            adapter.notifyDataSetChanged()
            Log.i("check_fav_notify", "adapter执行4 msg ： ${e.message}")
        }
    }
}
