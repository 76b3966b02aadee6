/*
 * Lets a tester store two strings in the default SpUtils preferences, under _ted_id and
 * _tde_token. onCreateView binds the two inputs, wires the save and clear buttons to onClick and
 * fills the inputs with the stored values. onDestroyView nulls the input references, so the safe
 * calls elsewhere become no-ops until a new view exists. Save writes both values only when both
 * are non-empty; clear blanks both the stored values and the inputs.
 */
package com.norratra.cylevel.test

import com.zaltatro.android.R
import com.zaltatro.common.base.page.PageInfoAnnotation

@PageInfoAnnotation(id = 871081434)
class TestSetTdeDataFragment : com.zaltatro.android.common.delegate.DelegateFragment(), android.view.View.OnClickListener {

    /**
     * Input for the value stored under _ted_id; non-null only while the view exists.
     */
    private var tedIdInput: com.zaltatro.common.widget.base.KugouEditText? = null
    private var tdeTokenInput: com.zaltatro.common.widget.base.KugouEditText? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * A missing key reads as an empty string, so a first visit shows empty inputs.
     */
    private fun loadSavedValues() {
        tedIdInput?.setText(com.zaltatro.common.utils.SpUtils.getDefault().getString("_ted_id", ""))
        tdeTokenInput?.setText(com.zaltatro.common.utils.SpUtils.getDefault().getString("_tde_token", ""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so drop the references to its inputs.
        tedIdInput = null
        tdeTokenInput = null
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        getTitleDelegate()?.setBackgroundAlpha(-1)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate()?.setTitleBarVisible(true)
        getTitleDelegate()?.setTitle("TED测试环境")
        getTitleDelegate()?.setSearchVisible(false)
    }

    /**
     * Both branches ignore a click when isRapidFirst(500) returns true.
     */
    override fun onClick(view: android.view.View?) {
        when (view?.id) {
            R.ViewIdResources.tt_btn_save -> {
                if (!com.zaltatro.fanxing.util.ClickDebounceUtils.isRapidFirst(500)) {
                    // A null input becomes "", which then counts as empty.
                    val tedId = tedIdInput?.text?.toString() ?: ""
                    val tdeToken = tdeTokenInput?.text?.toString() ?: ""
                    // Both values are required: for example, an id of "a" with an empty token
                    // shows the failure toast and writes nothing.
                    if (tedId.isNotEmpty() && tdeToken.isNotEmpty()) {
                        com.zaltatro.common.utils.SpUtils.getDefault().putString("_ted_id", tedId)
                        com.zaltatro.common.utils.SpUtils.getDefault().putString("_tde_token", tdeToken)
                        com.zaltatro.common.utils.ToastUtil.show("保存成功！")
                    } else {
                        com.zaltatro.common.utils.ToastUtil.show("保存失败，数据不能为空！")
                    }
                }
            }
            R.ViewIdResources.tt_btn_clear -> {
                if (!com.zaltatro.fanxing.util.ClickDebounceUtils.isRapidFirst(500)) {
                    // Clearing writes empty strings rather than removing the keys; loadSavedValues
                    // reads "" either way.
                    com.zaltatro.common.utils.SpUtils.getDefault().putString("_ted_id", "")
                    com.zaltatro.common.utils.SpUtils.getDefault().putString("_tde_token", "")
                    tedIdInput?.setText("")
                    tdeTokenInput?.setText("")
                }
            }
        }
    }

    /**
     * The inputs must be assigned before loadSavedValues runs, or its safe calls would skip
     * filling them.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        val view = inflater.inflate(R.layout.fragment_test_set_tde_data, container, false)
        tedIdInput = view.findViewById<com.zaltatro.common.widget.base.KugouEditText>(R.ViewIdResources.tt_et_ted_id)
        tdeTokenInput = view.findViewById<com.zaltatro.common.widget.base.KugouEditText>(R.ViewIdResources.tt_et_tde_token)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_btn_save)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_btn_clear)?.setOnClickListener(this)
        loadSavedValues()
        return view
    }

    companion object {
    }
}
