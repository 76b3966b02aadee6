package com.lordaren.lib_webcontain_core.ui

import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.lordaren.lib_webcontain_base.bridge.webview.IOldWebViewBridgeCallBack
import com.lordaren.lib_webcontain_core.ui.bean.keyboard.KeyboardCallData
import com.lordaren.lib_webcontain_core.ui.interfaces.IKeyBoardView
import com.lordaren.lib_webcontain_core.ui.interfaces.IView

/**
 * Text input for a page: a dialog with one edit box holding data.content (at most data.limit
 * characters when limit > 0) and the soft keyboard up; on send the entered text goes back through
 * the callback. One input at a time: a new request replaces the open one.
 */
class KeyBoardView(private val fragment: Fragment) : IKeyBoardView, IView {

    private var context: Context? = null
    private var dialog: AlertDialog? = null

    override fun initView(context: Context, parentView: ViewGroup) {
        this.context = context
    }

    override fun showKeyBoard(data: KeyboardCallData, callBack: IOldWebViewBridgeCallBack) {
        val ctx = context ?: fragment.activity ?: return
        hideKeyBoard()
        val editText = EditText(ctx)
        if (data.limit > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(data.limit))
        }
        editText.setText(data.content ?: "")
        editText.setSelection(editText.text.length)
        val newDialog = AlertDialog.Builder(ctx)
            .setView(editText)
            .setPositiveButton("发送") { _, _ -> callBack.callback(editText.text.toString()) }
            .setNegativeButton("取消", null)
            .create()
        newDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        newDialog.show()
        editText.requestFocus()
        dialog = newDialog
    }

    override fun hideKeyBoard() {
        dialog?.dismiss()
        dialog = null
    }

    override fun release() {
        hideKeyBoard()
        context = null
    }
}
