/*
 * Reads and writes the system clipboard. It uses ClipboardManager where SystemUtils reports
 * Honeycomb support and the legacy text clipboard otherwise. Reads go through readClipboardText,
 * which also caches the clip description's label and may report a trace event. The silent read
 * path in requestClipText only reads when a stored setting allows it, and answers through a
 * success/failure callback. Writes report success as a Boolean or, for share links, also store the
 * link in preferences.
 */
package com.zaltatro.android.common.utils

import android.annotation.TargetApi
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import app.context2.AppState
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.setting.operator.CylevelPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import app.stats.EasyTraceReporter

class ClipboardUtils {

    interface ClipBoardRequestCallBackExt : ClipBoardRequestCallBack {

    }

    interface ClipBoardRequestCallBack {

        /**
         * 成功回调
         *
         * @param result 剪切板的文本
         */
        fun onSuccess(result: String)

        /**
         * 失败回调
         */
        fun onFailure()
    }

    companion object {

        /**
         * Holds the description label of the last clip seen by readClipboardText, not the clip's
         * text; it stays "" until a read finds at least one item.
         */
        private var clipText = ""

        /**
         * 读取剪切板文本
         *
         * @param context 上下文
         * @param fo      来源计数data
         * @param isAuto  是否自动读
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @JvmStatic
        fun readClipboardText(context: Context?, fo: String?, isAuto: Boolean): String {
            // Stays "" for an empty clipboard, a rejected long text, or any exception, so the
            // method never returns null.
            var content: CharSequence = ""
            context ?: return ""
            try {
                if (SystemUtils.hasHoneycomb()) {
                    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData: ClipData? = cmb.primaryClip
                    if (clipData != null && clipData.itemCount > 0) {
                        // The label is cached before the length check, so even a clip rejected as
                        // too long updates getCachedClipText.
                        clipText = clipData.description?.label?.toString() ?: ""
                        // Only the first item is checked: a text of 800 characters is refused and
                        // 799 is accepted. An item with no text makes .length throw, which the
                        // empty catch swallows, leaving content as "".
                        if (clipData.getItemAt(0).text.length >= 800) {
                            // The toast is shown only for manual reads; automatic reads reject
                            // long text silently.
                            if (!isAuto) {
                                ToastUtil.show(context, "当前剪切板文字过多～")
                            }
                        } else {
                            // coerceToText also turns non-text items such as URIs into text.
                            content = clipData.getItemAt(0).coerceToText(context)
                        }
                    }
                } else {
                    val clipboard: android.text.ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    content = clipboard.text
                }
            } catch (e: Exception) {
            }
            // The trace event is sent whether or not the read succeeded; requestClipText passes an
            // empty fo.
            if (StringUtils2.isNotEmpty(fo)) {
                EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.CLIPBOARD_READ).setFo(fo))
            }
            return content.toString()
        }

        /**
         * 静默自动读取剪切板
         */
        @JvmStatic
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        fun requestClipText(context: Context?, callBack: ClipBoardRequestCallBack) {
            context ?: run {
                callBack.onFailure()
                return
            }
            // The clipboard is read only when the stored read mode equals 4. Any other value, and
            // a null context above, ends in onFailure without touching the clipboard.
            if (CommonSettingPrefs.getInstance().getClipboardReadMode() == 4) {
                callBack.onSuccess(readClipboardText(context, "", true))
            } else {
                callBack.onFailure()
            }
        }

        /**
         * 获取剪切板内容的时间戳，无剪切板描述时返回0
         */
        fun getClipTimestamp(context: Context?): Long {
            context ?: return 0L
            val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Returns 0 both when there is no context and when the clipboard has no primary clip
            // description.
            return clip.primaryClipDescription?.timestamp ?: 0L
        }

        /**
         * 获取缓存的剪切板文本
         */
        fun getCachedClipText(): String {
            return clipText
        }

        /**
         * 写入剪切板
         *
         * @param context 上下文
         * @param text    要写入的文本
         * @return true写入成功，false失败
         */
        @JvmStatic
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        fun copyText(context: Context, text: String?): Boolean {
            return try {
                if (SystemUtils.hasHoneycomb()) {
                    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is given no label, so a later readClipboardText caches "" for it.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, text))
                } else {
                    val clipboard: android.text.ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = text
                }
                // true means only that no exception was thrown while setting the clip.
                true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 复制分享链接至剪切板，并记录最后一次分享的链接
         *
         * @param clipStr 要写入的文本
         */
        @JvmStatic
        fun copyShareLink(clipStr: String) {
            try {
                if (SystemUtils.hasHoneycomb()) {
                    val cmb = AppState.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The label "link" is what readClipboardText will later cache for this clip.
                    cmb.setPrimaryClip(ClipData.newPlainText("link", clipStr))
                } else {
                    val clipboard: android.text.ClipboardManager =
                        AppState.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = clipStr
                }
                // Runs only after the clipboard write returned normally; if the write throws, the
                // last share link is left unchanged.
                CylevelPrefs.instance.putString("CLIPBOARD_LAST_SHARE_LINK", clipStr)
            } catch (e: Exception) {
                DebugLog.logThrowable(e)
            }
        }
    }
}
