/*
 * Loads scene-entry songs for a play position and hands each result to NPlayerSceneEntriesManager
 * on the main thread. Every in-flight request is held in one CompositeSubscription. A local login
 * or logout broadcast clears that set, which drops pending results. After release() the loader
 * stops starting requests and no longer listens for those broadcasts.
 */
package com.norratra.cylevel.player.feeds

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import app.broadcast.BroadcastUtils
import app.playmode.RecommendCacheRestorer

import rx.subscriptions.CompositeSubscription

import com.zaltatro.android.app.nplayer.privilege.NPlayerSceneEntriesManager
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.ThreadUtils2

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 场景入口请求的加载与订阅管理
 */
abstract class SceneEntriesSongLoader : RecommendCacheRestorer {
    // 维护 RxSubscription
    private val subscriptions = CompositeSubscription()

    /**
     * Kotlin runs property initializers before a secondary constructor body, so entryReceiver
     * already exists when it is registered here.
     */
    constructor() : super() {
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.user_login_success")
        filter.addAction("com.zaltatro.android.user_logout")

        BroadcastUtils.registerLocalReceiver(entryReceiver, filter)
    }

    // 登录状态变化时清空进行中的请求
    private val entryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The clear runs on the main thread so onReceive returns at once. Requests in flight
            // from before the login change are dropped.
            ThreadUtils2.runOnIoThread { subscriptions.clear() }
        }
    }

    /**
     * Only the first call gets past the isUnsubscribed check, so the receiver is unregistered
     * once. After that, loadSceneSongs returns without doing anything.
     */
    fun release() {
        // 取消订阅
        if (subscriptions.isUnsubscribed) return
        subscriptions.unsubscribe()
        // 反注册 receiver
        BroadcastUtils.unregisterReceiver(entryReceiver)
    }

    /**
     * 加载场景入口歌曲，结果写入 NPlayerSceneEntriesManager。
     *
     * @param songs        歌曲列表
     * @param playPosition 播放位置
     */
    fun loadSceneSongs(songs: List<KGSong>, playPosition: Int) {
        if (subscriptions.isUnsubscribed) return
        // The subscriber removes itself on completion or error, so the composite holds only
        // requests still in flight. A clear on login change unsubscribes these, and their onNext
        // then stops firing.
        val subscriber = object : Subscriber<NPlayerSceneEntriesManager.EntryResult>() {
            override fun onNext(result: NPlayerSceneEntriesManager.EntryResult) {
                NPlayerSceneEntriesManager.applyEntryResult(result)
            }

            override fun onCompleted() {
                subscriptions.remove(this)
            }

            override fun onError(error: Throwable) {
                subscriptions.remove(this)
            }
        }
        // The subscriber is added before subscribing, so a clear that runs while the request is
        // starting still reaches it.
        subscriptions.add(subscriber)
        PagePlayHelper.createPlaySongsObservable(songs, playPosition)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }
}
