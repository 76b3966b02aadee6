/*
 * Renders a settings row as a tappable search box. The constructor reads three texts from the
 * styled attributes: it keeps the hint itself and passes the clear-history and no-results texts to
 * a SearchConfiguration. When the row is bound, the text view, the main container and the search
 * layout all send clicks to this object. A tap on any of them therefore runs performSearchClick,
 * which notifies the optional listener, calls validate on the configuration and reports a click
 * event.
 */
package com.zaltatro.framework.setting.preference.search

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.View.OnClickListener
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zaltatro.android.R
import com.zaltatro.common.widget.KGTransTextView
import com.zaltatro.framework.setting.preference.KGPreference
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.stats.EasyTraceReporter

/**
 * A preference that shows a search box.
 */
class KGSearchPreference : KGPreference, OnClickListener {

    // Hint shown in the search box.
    private var hintText = ""
    /**
     * Holds the clear-history and no-results texts read in the constructor; validate is called on
     * it at each search click.
     */
    private val searchConfiguration = SearchConfiguration()

    /**
     * Optional callback; when it is null, a click still runs validation and the trace report.
     */
    private var searchClickListener: OnSearchClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.setLayoutResource(R.layout.setting_fragment_search_layout)
        // 搜索框的提示词
        val typedArray = context.obtainStyledAttributes(attrs, com.zaltatro.common.R.styleable.KGSearchPreference)
        // A missing attribute gives an empty hint rather than null.
        this.hintText = typedArray.getString(com.zaltatro.common.R.styleable.KGSearchPreference_textHint) ?: ""

        // 清除模糊搜索的历史
        val clearHistoryText = typedArray.getString(com.zaltatro.common.R.styleable.KGSearchPreference_textClearHistory)
        // Passed on as read, so a missing attribute reaches the configuration as null.
        searchConfiguration.setClearHistoryText(clearHistoryText)

        // 无数据时提示词
        val noResultsText = typedArray.getString(com.zaltatro.common.R.styleable.KGSearchPreference_textNoResults)
        searchConfiguration.setNoResultsText(noResultsText)

        // Recycle only after all three attributes are read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
    }

    override fun onBindView(view: View) {
        val kGTransTextView: KGTransTextView =
            view.findViewById(R.ViewIdResources.search_edit)
        // Index 0 is the start drawable; the layout must set one, because a null here would throw
        // on the next line.
        val drawable =
            kGTransTextView.compoundDrawables[0]
        val createColorFilter: ColorFilter =
            SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET))
        drawable.colorFilter = createColorFilter
        // Re-sets the tinted drawable; setCompoundDrawables uses the drawable's existing bounds.
        kGTransTextView.setCompoundDrawables(drawable, null, null, null)
        // The text view, main container and search layout share this listener, so all three lead
        // to the same click path.
        kGTransTextView.setOnClickListener(this)
        kGTransTextView.setText(hintText)
        val mainView: ConstraintLayout = view.findViewById(R.ViewIdResources.cs_search_main_view)
        mainView.setOnClickListener(this)
        val searchLayout: LinearLayout = view.findViewById(R.ViewIdResources.search_layout)
        searchLayout.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        performSearchClick()
    }

    fun performSearchClick() {
        searchClickListener?.onSearchClick()
        // Runs after the listener, then the trace report is sent with a fixed label as svar1.
        searchConfiguration.validate()
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.SETTING_SEARCH_CLICK).setSvar1("搜索框"))
    }

    interface OnSearchClickListener {
        /**
         * Called when the search box was clicked.
         */
        fun onSearchClick()
    }
}
