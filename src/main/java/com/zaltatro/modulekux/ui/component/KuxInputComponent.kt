/*
 * Wraps a platform EditText as a component driven by JSON beans. initView registers it, applies
 * the bean's style, text and placeholder, and then wires text and focus listeners that emit events
 * through KuxWebViewStore under names suffixed with the bean id. Later updates arrive in
 * handleMessage as action 2, which re-parses the whole payload and runs setViewParams again.
 * Because setViewParams runs before the TextWatcher is attached in initView, the initial text
 * emits no onChange, while text set by later updates does.
 */
package com.zaltatro.modulekux.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.KuxComponentUtils
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.base.BaseComponent
import org.json.JSONObject

class KuxInputComponent : BaseComponent<EditText> {

    companion object {
        const val TAG = "kugou-native"
    }

    constructor (context: Context) : super(context)

    override fun initComponentHostView(context: Context): EditText {
        return EditText(context)
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun setCursorDrawable() {
        //修改光标的颜色
        try {
            // Reflection on a private TextView field; any failure, including the field being
            // absent, is swallowed and the default cursor stays.
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(hostView, R.drawable.kg_chat_input_edit_cursor)
        } catch (ignored: Throwable) {
        }
    }


    private fun setPlaceholder(props: BaseBean.Props) {
        // A null placeholder clears the hint; an unparsable color is logged and the previous hint
        // color is kept.
        hostView.hint = props.placeholder ?: ""
        if (!TextUtils.isEmpty(props.placeholderColor)) {
            try {
                val textColor = Color.parseColor(props.placeholderColor)
                hostView.setHintTextColor(textColor)
            } catch (e: Exception) {
                DebugLog.logErrorPair(
                    TAG, "设置 hintTextColor 失败 $e ${Log.getStackTraceString(e)}"
                )
            }
        }
    }


    private fun setText(props: BaseBean.Props) {
        val style = props.style
        val text = props.value
        // Only a non-empty String replaces the text, so an update with an empty or non-string
        // value leaves the current text in place.
        if (text is String && !TextUtils.isEmpty(text)) {
            hostView.setText(text)
        }
        // Zero means unset, so the current size is kept; otherwise the value is applied in scaled
        // pixels, the unit of this setter.
        if (style.fontSize != 0) {
            hostView.textSize = style.fontSize.toFloat()
        }

        if (!TextUtils.isEmpty(style.color)) {
            try {
                val textColor = Color.parseColor(style.color)
                hostView.setTextColor(textColor)
            } catch (e: Exception) {
                DebugLog.logErrorPair(
                    TAG, "设置 textColor 失败 $e ${Log.getStackTraceString(e)}"
                )
            }
        }

        // Single line only when whiteSpace contains nowrap; a null or any other value turns it off
        // on every call.
        hostView.isSingleLine = style.whiteSpace?.contains("nowrap") ?: false
    }

    override fun handleMessage(action: Int, jsonObject: JSONObject) {
        super.handleMessage(action, jsonObject)
        when (action) {

            2 -> {
                try {
                    // The full message is read as a bean of the same shape as the one given to
                    // initView; parse or apply errors are logged and dropped.
                    val baseBean: BaseBean = Gson().fromJson(
                        jsonObject.toString(), BaseBean::class.java
                    )
                    setViewParams(baseBean)
                } catch (e: Exception) {
                    DebugLog.logErrorPair(
                        TAG, "处理前端消息错误 $e ${Log.getStackTraceString(e)}"
                    )
                }
            }
        }
    }


    override fun initView(tag: String, baseBean: BaseBean): View {
        val style = baseBean.props.style
        KuxViewStore.getInstance().addFragmentView(fragmentId, baseBean.id, this)
        setViewParams(baseBean)
        if (style != null) {
            setLayoutParams(style)
        }
        hostView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(text: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {

            }

            // Under the platform TextWatcher contract, the third and fourth arguments are the
            // number of characters replaced and the number inserted, so they travel as "count" and
            // "after"; typing "a" after "hi" sends start 2, count 0, after 1.
            override fun onTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                val jsonObject = JSONObject()
                jsonObject.put("text", text)
                jsonObject.put("start", start)
                jsonObject.put("count", count)
                jsonObject.put("after", after)
                KuxWebViewStore.getInstance().emit(
                    fragmentId, "onChange_${baseBean.id}", jsonObject.toString()
                )
            }
        })
        // Focus and blur are emitted as bare event names with no payload.
        hostView.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                KuxWebViewStore.getInstance().emit(fragmentId, "onFocus_${baseBean.id}")
            } else {
                KuxWebViewStore.getInstance().emit(fragmentId, "onBlur_${baseBean.id}")
            }
        }

        // Runs last, once the listeners are attached.
        handleBacklogMessages(baseBean)
        return hostView
    }

    override fun setViewParams(baseBean: BaseBean): Boolean {
        val props = baseBean.props
        val style = props.style
        KuxComponentUtils.setBackgroundDrawable(hostView, style)
        KuxComponentUtils.setVisibility(hostView, style)
        setCursorDrawable()
        setText(props)
        setPlaceholder(props)
        return true
    }

    /**
     * Returns null; updates to this component go through handleMessage instead.
     */
    override fun updateView(tag: String, baseBean: BaseBean): View? {
        return null
    }
}
