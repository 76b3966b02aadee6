/*
 * Fills in display names and avatars for message-center chat entries by asking the relationship
 * protocol about their users. fetchFriendInfoByBatch cuts the input into at most maxConcurrency
 * slices and gives each slice to fetchFriendInfoAsync. That method runs fetchFriendInfo on an
 * RxJava io thread. fetchFriendInfo walks its slice in requests of batchSize entries and writes
 * each returned nickname and head URL back onto the matching chat entry as title and url. It also
 * passes each request's FriendEntity list to dispatchFriendList. Call setCallback before fetching,
 * because the callback is read only when a result is delivered; release cancels every task started
 * so far and drops the callback.
 */
package com.zaltatro.android.msgcenter.manager

import android.text.TextUtils
import app.account3.SubscriptionUtils
import app.msgcenter4.MsgCenterEntity
import app.msgcenter4.RelationshipEntity
import com.zaltatro.common.msgcenter.protocol.ChatBatchGetFriendInfoV2Protocol
import com.zaltatro.common.userinfo.entity.FriendEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ListUtil
import com.zaltatro.common.utils.MessageConfigHelper
import com.zaltatro.common.utils.ThreadUtils2
import math.MathUtils2
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class ChatBatchGetFriendManager() {
    private val logTag = "ChatBatchGetFriendManager"
    /**
     * Starts at 100 and is replaced in init by the configured message limit when that limit is
     * positive.
     */
    private var batchSize = 100
    private var callback: CallbackGetFriend? = null
    /**
     * Upper bound on how many async tasks one fetchFriendInfoByBatch call starts.
     */
    private val maxConcurrency = 10
    /**
     * Collects every task subscription from every fetch call; entries are only cleared in bulk by
     * release.
     */
    private var subscriptions: ArrayList<Subscription>? = null

    interface CallbackGetFriend {
        /**
         * 获取会话好友相关信息
         */
        fun onFriendInfoLoaded(chatFriendList: ArrayList<FriendEntity>?)
    }

    init {
        subscriptions = ArrayList()
        batchSize = MessageConfigHelper.getLimit()
        // A zero or negative configured limit would give empty subLists and a loop that ends at
        // once, so it falls back to 100.
        if (batchSize <= 0) {
            batchSize = 100
        }
    }

    /**
     * 获取新的好友关系信息
     */
    private fun fetchFriendInfo(needGetFriend: List<MsgCenterEntity?>?) {
        if (needGetFriend == null) {
            return
        }

        // Copies the element references into a private list so the subList windows below never
        // depend on the caller's list changing.
        val noNullChats = ArrayList<MsgCenterEntity?>()
        noNullChats.addAll(needGetFriend)

        // 查询好友信息
        var page = 0
        var index = 0
        if (!ListUtil.isEmpty(noNullChats)) {
            // 按批次获取
            var friendKidsList =
                noNullChats.subList(0, MathUtils2.min(noNullChats.size, batchSize))
            // Each pass sends one window of at most batchSize entries; with 250 entries and
            // batchSize 100 the windows are [0,100), [100,200) and [200,250), and page ends at 3.
            while (!ListUtil.isEmpty(friendKidsList)) {
                val fwReturn =
                    ChatBatchGetFriendInfoV2Protocol.fetchRelationshipByUsers(friendKidsList)
                if (fwReturn != null) {
                    // Only status 1 is used; any other status or a null return skips this window
                    // without retry.
                    if (fwReturn.status == 1) {
                        val relationShipList: List<RelationshipEntity?>? = fwReturn.infoList
                        if (relationShipList != null) {
                            val chatFriendList = ArrayList<FriendEntity>()
                            for (relationShip in relationShipList) {
                                relationShip?.let {
                                    val friendEntity = FriendEntity.newInstance();
                                    friendEntity.setType(0);
                                    // The id is turned into a string so it can be compared against
                                    // chat uids as strings below.
                                    friendEntity.setUserId(relationShip.userId.toString() + "")
                                    friendEntity.setNickName(relationShip.nickname)
                                    friendEntity.setHeadUrl(relationShip.headUrl)
                                    chatFriendList.add(friendEntity)


                                    // Each returned user is matched against every entry in the
                                    // window by uid string, so the cost is window size times
                                    // result count.
                                    for (chatEntity in friendKidsList) {
                                        chatEntity?.let {
                                            if (TextUtils.equals(
                                                    chatEntity.uid.toString() + "",
                                                    friendEntity.getUserId()
                                                )
                                            ) {
                                                // The window holds the same MsgCenterEntity objects
                                                // the caller passed in, so the caller's entries
                                                // change in place.
                                                chatEntity.title = friendEntity.getNickName()
                                                chatEntity.url = friendEntity.getHeadUrl()
                                            }
                                        }
                                    }
                                }
                            }

                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair(
                                    logTag,
                                    "getUserListInfo 独立请求批量 处理条数=" + chatFriendList.size + ",当前次数:page=" + page
                                )
                            }

                            // 分发好友信息
                            dispatchFriendList(chatFriendList)
                        }
                    }
                }

                // page and index advance whether or not the request succeeded, so a failed window
                // is simply passed over.
                page++
                index += friendKidsList.size
                if (index >= noNullChats.size) {
                    break
                }

                friendKidsList = noNullChats.subList(
                    index,
                    MathUtils2.min(noNullChats.size, index + batchSize)
                )
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                logTag,
                "getUserListInfo 独立请求批量 条数 total=" + noNullChats.size + ",循环次数:page=" + page
            )
        }
    }

    /**
     * 回调 分发好友信息
     */
    private fun dispatchFriendList(chatFriendList: ArrayList<FriendEntity>) {
        // The callback runs on an IO thread, not the main thread, and is read when the runnable
        // runs; after release it is null and the list is dropped.
        ThreadUtils2.runOnIoThread(Runnable {
            callback?.onFriendInfoLoaded(
                chatFriendList
            )
        })
    }

    /**
     * 在子线程处理 fetchFriendInfo 逻辑
     */
    private fun fetchFriendInfoAsync(noNullChats: List<MsgCenterEntity>?): Subscription {
        // Copies the slice before it crosses threads, so the worker never reads a subList view of
        // the caller's list.
        val myNewChats: MutableList<MsgCenterEntity?> = ArrayList()
        if (noNullChats != null) {
            myNewChats.addAll(noNullChats)
        }

        // The mapped Unit result is ignored, and the empty error action swallows any exception; an
        // exception ends the remaining windows of that task with no report.
        val subscription = Observable.just(myNewChats)
            .subscribeOn(Schedulers.io())
            .map(object : Func1<MutableList<MsgCenterEntity?>?, Unit> {
                override fun call(chats: MutableList<MsgCenterEntity?>?) {
                    fetchFriendInfo(chats)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Unit?> {
                override fun call(result: Unit?) {
                }
            }, object : Action1<Throwable?> {
                override fun call(throwable: Throwable?) {
                }
            })

        return subscription
    }

    /**
     * 按100条一批开启多个并行任务
     */
    fun fetchFriendInfoByBatch(needGetFriend: List<MsgCenterEntity>?) {
        if (needGetFriend == null || ListUtil.isEmpty(needGetFriend)) {
            return
        }

        // 每 maxConcurrency 个一批准备任务
        val totalChats = needGetFriend.size
        // Counts full batches and the leftover; with batchSize 100, 2350 entries give 23 full
        // batches, a remainder of 50 and totalBatch 24.
        val bytes: Int = (totalChats / batchSize)
        val array: Int = totalChats % batchSize
        var totalBatch = 0
        if (array != 0) {
            totalBatch = bytes + 1
        } else {
            totalBatch = bytes;
        }

        // Spreads the batches over maxConcurrency tasks: with totalBatch 24 each task gets 2 and
        // the first 4 get one extra.
        val batchNumber: Int = totalBatch / this.maxConcurrency
        val batchRemaining: Int = totalBatch % this.maxConcurrency

        var taskIndex = 0
        var startIndex = 0
        for (i in 0 until this.maxConcurrency) {
            // Slice size counts 100 entries per batch. In the 2350 example the slices are four of
            // 300, then 200 each from 1200 on, and the last one is cut to 150. With 250 entries,
            // totalBatch is 3 and batchNumber is 0, so only tasks 0 to 2 get 100 each.
            val taskSize: Int = if (i < batchRemaining) (batchNumber + 1) * 100 else batchNumber * 100

            // Tasks with no batches assigned have taskSize 0 and start nothing.
            if (taskSize > 0) {
                // 使用 subList 切片
                val subList = needGetFriend.subList(startIndex, MathUtils2.min(needGetFriend.size, startIndex + taskSize))
                if (ListUtil.isEmpty(subList)) {
                    continue
                }

                // 每次开启一个并行任务
                val subscription: Subscription? = fetchFriendInfoAsync(subList)
                if (subscription != null) {
                    subscriptions?.add(subscription)
                    taskIndex++
                }

                // 更新 startIndex 为下一个切片的起始位置
                startIndex += subList.size
                // Stops once every entry has been handed to a task, so later iterations do not
                // build slices past the end.
                if (startIndex >= needGetFriend.size) {
                    break
                }
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                logTag,
                "getUserListInfoByBatch 执行任务数：taskIndex=" + taskIndex + ",总条数 total=" + totalChats + ",最大并发数:subscriptionSize=" + this.maxConcurrency
            )
        }
    }

    /**
     * 释放订阅
     */
    fun release() {
        // Cancelling the subscriptions stops delivery to the main-thread subscriber. Nulling the
        // callback makes any runnable already queued by dispatchFriendList deliver nothing.
        SubscriptionUtils.unsubscribeList(subscriptions)
        callback = null
    }

    fun setCallback(callback: CallbackGetFriend?) {
        this.callback = callback
    }

}
