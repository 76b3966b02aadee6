/*
 * Fills a TextView with clickable hash tags in one run, followed by intro text, and keeps the
 * view's visibility in step with the page. bindData parses data.hashTags as a JSON array of
 * HashTag objects and appends each tag, plus a space, under a HashTagSpan, then appends the intro.
 * isHidden records whether the last bind produced empty text. onPageShow re-shows only a view that
 * had content, while onPageHide always hides it. Tapping a span opens a topic page through a
 * service lookup when bizType is 1, and otherwise opens the tag's URL.
 */
package app.nplayer.widget

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.player.utils.HashTag
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import org.json.JSONArray
import app.core2.PageNavigator
import service.ServiceLocator

/**
 * 话题标签渲染器 - 横排多标签版
 *
 * 将 HashTag 列表解析为可点击的 Spannable，
 * 所有标签横向排列（以空格相隔），空格后紧跟简介文字。
 */
internal class PromoteHashTagPresenter(
    curPage: AbsPlayerSubPage,
    private val textView: TextView
) : NPlayerPageWidgetGroup(curPage, textView) {

    /**
     * Starts false, so onPageShow before any bind makes the view visible.
     */
    private var isHidden = false

    /**
     * 将标签逐个追加到同一个 Spannable 中，标签之间用空格相隔。
     */
    private fun appendHashTags(builder: SpannableStringBuilder, hashTags: List<HashTag>) {
        for (tag in hashTags) {
            if (tag == null) continue
            // The trailing space sits inside the span, so tapping the gap after a tag also
            // triggers it.
            val tagText = tag.tag + " "
            val start = builder.length
            builder.append(tagText)
            // EXCLUSIVE_EXCLUSIVE stops later appends from growing the span. Example: tags "#a"
            // and "#b" with intro "x" give "#a #b x", with spans [0,3) and [3,6).
            builder.setSpan(HashTagSpan(tag), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun bindData(data: KGTalleRel) {
        super.bindData(data)

        val builder = SpannableStringBuilder()

        // 所有标签横向拼在一起，以空格相隔
        // KGTalleRel keeps the tags as the JSON array text of HashTag.toJson (as PlayerUtils2 reads it back).
        data.hashTags?.let { s -> runCatching { JSONArray(s) }.getOrNull() }
            ?.let { a -> (0 until a.length()).mapNotNull { HashTag.fromJson(a.optJSONObject(it)) } }
            ?.let { appendHashTags(builder, it) }

        // 标签末尾的简介紧跟在最后一个标签空格之后
        data.intro?.let { builder.append(it) }

        // When neither tags nor intro add text, the view is gone and isHidden stays true until a
        // later bind has content.
        if (!TextUtils.isEmpty(builder.toString())) {
            textView.text = builder
            // Without LinkMovementMethod, taps never reach the ClickableSpan's onClick.
            textView.movementMethod = LinkMovementMethod.getInstance()
            ViewUtils.setVisible(textView)
            isHidden = false
        } else {
            ViewUtils.setGone(textView)
            isHidden = true
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        if (!isHidden) {
            ViewUtils.setVisible(textView)
        }
    }

    override fun onPageHide() {
        super.onPageHide()
        // Hides the view regardless of isHidden. onPageShow restores it only when the last bind
        // had content.
        ViewUtils.setGone(textView)
    }

    /**
     * 可点击的 Span，支持 cylevel topic 跳转和 URL 打开
     */
    private class HashTagSpan(private val tag: HashTag) : ClickableSpan() {

        override fun onClick(widget: View) {
            if (com.zaltatro.common.utils.DebugLog.isDebug) {
                com.zaltatro.common.utils.DebugLog.d(
                    "lsl_player",
                    "NPlayerPromoteWidget hashTag clicked: tag=${tag.tag}, bizType=${tag.bizType}"
                )
            }

            // Any bizType other than 1 falls through to the URL branch.
            if (tag.bizType == 1) {
                // Cylevel 话题页，复用 massif 跳转
                val feature = com.norratra.cylevel.massif.api.ICylevelMassifFeature::class.java
                    .let { service.ServiceLocator.getService(it) }
                // When the service lookup yields null, the tap does nothing.
                feature?.startVmTopicFragment(tag.bizId)
            } else {
                if (com.zaltatro.common.utils.DebugLog.isDebug) {
                    com.zaltatro.common.utils.DebugLog.d(
                        "lsl_player",
                        "NPlayerPromoteWidget hashTag clicked: url=${tag.url}"
                    )
                }
                // 打开标签链接
                if (!tag.url.isNullOrEmpty()) {
                    // A null or empty URL leaves the tap without effect.
                    PageNavigator.openVkgWeb(tag.url, null)
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link style first, so the colour and underline set below
            // override it.
            super.updateDrawState(ds)
            // 标签文字使用白色
            ds.color = 0xFFFFFFFF.toInt()
            // 不显示下划线
            ds.isUnderlineText = false
        }
    }
}
