/*
 * Walks the main looper's pending message queue by reflection and, for each message aimed at
 * ActivityThreadHelper.mainHandler, copies the Intent and Bundle of every activity launch it finds
 * into an IntentRecord kept in a list. scanMessageQueue is the entry point: it reads the queue
 * head, scanMessage inspects each message, and nextMessage follows the next link. Reflection
 * failures while reading messages are caught and set hookEnabled to false rather than escaping,
 * while failed field or class lookups just yield null.
 */
package com.zaltatro.android.app.boot.process

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import valrorex.ActivityThreadHelper
import java.lang.reflect.Field

@SuppressLint("DiscouragedPrivateApi", "PrivateApi")
object ActivityIntentScanner {
    /**
     * Created on the first addRecord call, so it stays null when no launch message was seen;
     * records are appended in queue order.
     */
    private var pendingRecords: MutableList<IntentRecord>? = null
    /**
     * Keeps the property's JVM getter name apart from the getMessageNextField function below; the
     * lazy resolves the field once on first read, without locking.
     */
    @get:JvmName("messageNextFieldLazy")
    private val messageNextField by lazy(LazyThreadSafetyMode.NONE) { findMessageNextField() }
    private val launchActivityItemClass by lazy(LazyThreadSafetyMode.NONE) { findLaunchActivityItemClass() }

    @Volatile
    private var hookEnabled = true

    /**
     * Messages with no target, a different target or no obj are skipped.
     */
    private fun scanMessage(msg: Message?) {
        if (msg == null || msg.target == null) return
        if (msg.target == ActivityThreadHelper.mainHandler) {
            msg.obj ?: return
            val what = msg.what
            // 159: transaction message whose callbacks may hold LaunchActivityItem entries
            if (what == 159) {
                try {
                    msg.obj.javaClass
                            .getDeclaredField("mActivityCallbacks")
                            .apply {
                                isAccessible = true
                            }.get(msg.obj)
                            .let { it as? List<*> }
                            ?.forEach { item ->
                                if (item == null) {
                                    return@forEach
                                }
                                // A null class from findLaunchActivityItemClass makes the !!
                                // throw, which the catch below turns into hookEnabled = false.
                                val itemClass = launchActivityItemClass!!
                                if (itemClass.isInstance(item)) {
                                    // The record is added before its fields are read, so if a read
                                    // throws, the record stays in the list with only the fields
                                    // set so far.
                                    val record = IntentRecord()
                                    addRecord(record)
                                    itemClass.getDeclaredField("mIntent").apply {
                                        isAccessible = true
                                    }.get(item).let { intent -> record.setIntent((intent as? Intent)) }
                                    itemClass.getDeclaredField("mState").apply {
                                        isAccessible = true
                                    }.get(item).let { bundle -> record.setState((bundle as? Bundle)) }
                                }
                            }
                } catch (t: Throwable) {
                    hookEnabled = false
                }
            } else if (what == 100) {
                // 100: launch message whose data holds "intent" and "state" directly
                try {
                    val record = IntentRecord()
                    addRecord(record)
                    msg.obj.javaClass.getDeclaredField("intent").apply {
                        isAccessible = true
                    }.get(msg.obj).let { intent -> record.setIntent((intent as? Intent)) }
                    msg.obj.javaClass.getDeclaredField("state").apply {
                        isAccessible = true
                    }.get(msg.obj).let { bundle -> record.setState((bundle as? Bundle)) }
                } catch (t: Throwable) {
                    hookEnabled = false
                }
            }
        }
    }

    /**
     * The lazy caches the outcome, null included, so this lookup runs at most once.
     */
    private fun findLaunchActivityItemClass(): Class<*>? {
        return runCatching {
            Class.forName("android.app.servertransaction.LaunchActivityItem")
        }.getOrNull()
    }

    private fun getMessageNextField(): Field? {
        return messageNextField
    }

    private fun findMessageNextField(): Field? {
        return runCatching {
            Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        }.getOrNull()
    }

    /**
     * Returns null when the next field was not found or the link holds no Message, which ends the
     * walk in scanMessageQueue.
     */
    private fun nextMessage(msg: Message?): Message? {
        return getMessageNextField()?.get(msg).let {
            if (it is Message) it else null
        }
    }

    private fun addRecord(r: IntentRecord) {
        if (pendingRecords == null) {
            pendingRecords = mutableListOf()
        }
        pendingRecords?.add(r)
    }

    fun scanMessageQueue() {
        Looper.getMainLooper().queue?.apply {
            try {
                val mMessages = MessageQueue::class.java.getDeclaredField("mMessages").apply {
                    isAccessible = true
                }.get(this) as? Message
                var msg = mMessages
                while (msg != null) {
                    scanMessage(msg = msg)
                    msg = nextMessage(msg = msg)
                }
            } catch (t: Throwable) {
                hookEnabled = false
            }
        }
    }

    /**
     * Holds one launch's Intent and state Bundle; either stays null when the value read has
     * another type, because of the as? casts.
     */
    class IntentRecord {
        private var intent: Intent? = null
        private var state: Bundle? = null

        fun setIntent(intent: Intent?) {
            this.intent = intent
        }

        fun setState(state: Bundle?) {
            this.state = state
        }
    }
}
