/*
 * Test screen that launches lite surveys in several ways from button taps. Once the view exists,
 * onViewCreated wires the title delegates and then initViews attaches this fragment as click
 * listener to five buttons. onClick routes each button id to a LiteSurveyHelper call with a preset
 * from LiteSurveyPresets. The inline button instead builds a LiteSurveyConfig from the typed id
 * and adds the returned survey view to innerFrame.
 */
package com.zaltatro.android.app.util.survey.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.lazy
import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.ToastUtil

@PageInfoAnnotation(id = 577927894)
class LiteSurveyFragment : DelegateFragment(), View.OnClickListener {
    private var popupView: TextView? = null
    private var h5DialogView: TextView? = null
    private var h5View: TextView? = null
    private var innerView: TextView? = null
    private var innerFrame: LinearLayout? = null
    /**
     * The lookup is deferred until first use, which happens only inside onClick after the layout
     * is inflated.
     */
    private val editTextLazy = lazy { findInputEditText() }
    private val inputEditText get() = editTextLazy.value

    override fun hasPlayingBar(): Boolean = false

    private fun findInputEditText(): EditText {
        return findViewById(R.ViewIdResources.et_id) as EditText
    }

    /**
     * Called from onViewCreated, so every findViewById here runs against the inflated layout.
     */
    fun initViews() {
        popupView = findViewById(R.ViewIdResources.tv_popup) as TextView
        h5DialogView = findViewById(R.ViewIdResources.tv_h5_dialog) as TextView
        h5View = findViewById(R.ViewIdResources.tv_h5) as TextView
        innerView = findViewById(R.ViewIdResources.tv_inner_view) as TextView
        innerFrame = findViewById(R.ViewIdResources.ll_inner_frame) as LinearLayout
        popupView?.setOnClickListener(this)
        h5DialogView?.setOnClickListener(this)
        h5View?.setOnClickListener(this)
        innerView?.setOnClickListener(this)
        findViewById(R.ViewIdResources.tv_popup_opt).setOnClickListener(this)
        getTitleDelegate().setBackVisible(false)
    }

    override fun onClick(v: View?) {
        when {
            // The tv_popup button loads the BusinessSurveyConfig preset as a popup, while
            // tv_popup_opt below does the same with the fourth preset.
            v?.id == R.ViewIdResources.tv_popup -> {
                LiteSurveyHelper.loadPopupSurvey(LiteSurveyPresets.getBusinessSurvey())
            }

            v?.id == R.ViewIdResources.tv_h5_dialog -> {
                LiteSurveyHelper.openSurvey(LiteSurveyPresets.getPopupSurvey())
            }

            v?.id == R.ViewIdResources.tv_h5 -> {
                LiteSurveyHelper.openSurvey(LiteSurveyPresets.getDefaultSurvey())
            }

            v?.id == R.ViewIdResources.tv_inner_view -> {
                // An id of zero or below is rejected with a toast before any survey request is
                // made.
                val id = CmtUtils.parseLong(inputEditText.text.toString())
                if (id <= 0) {
                    ToastUtil.showToast("id无效")
                    return
                }
                // The survey view arrives through the callback, and a null view is ignored, so
                // innerFrame gains one child per successful tap.
                LiteSurveyHelper.showSurvey(v.context, LiteSurveyConfig(id), object : LiteSurveyHelper.SurveyViewCallback {
                    override fun onSurveyReady(view: View?) {
                        if (view != null) {
                            innerFrame?.addView(view)
                        }
                    }

                })
            }

            v?.id == R.ViewIdResources.tv_popup_opt -> {
                LiteSurveyHelper.loadPopupSurvey(LiteSurveyPresets.getFourthSurvey())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so container does not supply layout params for
        // the root view.
        return inflater.inflate(R.layout.lite_survey_fragment, null)
    }

    /**
     * initViews calls getTitleDelegate(), so the title delegate is enabled and the delegates are
     * initialised first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableTitleDelegate()
        initDelegates()
        initViews()
    }
}
