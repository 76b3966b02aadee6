package com.zaltatro.modulekux

import org.json.JSONObject

open class KuxMessageQueue {
    companion object {
        private var instance: KuxMessageQueue? = null
        /**
         * Outer key is the fragment id, inner key the vid; each list keeps messages in arrival
         * order.
         */
        private val fragments: HashMap<String, HashMap<String/** vid **/, ArrayList<JSONObject>>> = HashMap()

        @JvmStatic
        fun getInstance(): KuxMessageQueue {
            if (instance == null) {
                instance = KuxMessageQueue()
            }
            return instance!!
        }
    }

    /**
     * 往特定 fragment 的 vid 队列中添加一条消息
     * @param fragmentId fragment id
     * @param vid view id
     * @param message message data
     */
    fun addMessage(fragmentId: String, vid: String, message: JSONObject) {
        var fragMessages = fragments[fragmentId]
        if (null == fragMessages) {
            fragMessages = HashMap()
            fragments[fragmentId] = fragMessages
        }

        var viewMessages = fragMessages[vid]
        if (null == viewMessages) {
            viewMessages = ArrayList()
            fragMessages[vid] = viewMessages
        }

        viewMessages.add(message)
    }

    /**
     * 清空 fragment 下的所有消息队列
     * @param fragmentId: fragment id
     */
    fun clearFragmentMessages(fragmentId: String) {
        var fragMessages = fragments[fragmentId]
        if (null != fragMessages) {
            // Only the inner map is emptied; the fragment's entry stays and later addMessage calls
            // reuse it.
            fragMessages.clear()
        }
    }

    /**
     * 清空 fragment 下的特定 view 消息队列
     * @param fragmentId fragment id
     * @param vid view id
     */
    fun clearViewMessages(fragmentId: String, vid: String) {
        var fragMessages = fragments[fragmentId]
        if (null != fragMessages) {
            var viewMessages = fragMessages[vid]
            if (null != viewMessages) {
                viewMessages.clear()
            }
        }
    }

    /**
     * 获取 fragment 下的特定 view 消息队列
     * @param fragmentId fragment id
     * @param vid view id
     * @return
     */
    fun getViewMessages(fragmentId: String, vid: String): ArrayList<JSONObject> {
        // Never returns null. For a known vid this is the stored list itself, so changes made to
        // it change the queue.
        var fragMessages = fragments[fragmentId]
        if (null == fragMessages) {
            return ArrayList()
        }
        var viewMessages = fragMessages[vid]
        // An unknown vid gets a fresh list that is not stored, so adding to it queues nothing.
        return viewMessages ?: ArrayList()
    }
}
