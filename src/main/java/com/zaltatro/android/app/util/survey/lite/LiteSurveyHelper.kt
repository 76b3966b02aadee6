/*
 * Loads lightweight surveys and shows them either as native question views, as a timed popup with
 * one question, or as a web page. In the native path, showSurvey fetches the questionnaire on an
 * IO thread and renderSurvey builds one view per supported question on the main thread. Each
 * question view is registered with a ViewScheduleManager, which can also start a submit. A submit
 * runs submitSurvey, then collectResults, then submitResults, and reports back through
 * SurveyViewCallback. openSurvey sends a SurveyConfig to a web page. It sends a
 * BusinessSurveyConfig to a popup, and an option click in that popup opens the web page with the
 * chosen answer.
 */
package com.zaltatro.android.app.util.survey.lite

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.context2.AppState
import app.realtime.ConfigManager2
import app.survey.QuestionOption
import app.survey.QuestionnaireModule
import app.survey.SurveyQuestion
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.android.app.util.survey.lite.local.PopupSurveyView
import com.zaltatro.android.app.util.survey.lite.view.CBaseView
import com.zaltatro.android.app.util.survey.lite.view.CClientSurveyOpinionView
import com.zaltatro.android.app.util.survey.lite.view.CClientSurveyStarView
import com.zaltatro.android.app.util.survey.lite.view.CClientSurveyTagView
import com.zaltatro.android.app.util.survey.lite.view.SurveyResult
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.framework.common.utils.CollectionUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import survey.SurveyProtocol

object LiteSurveyHelper {

    /** 问卷网页地址，配置为空时使用缺省地址 */
    private val defaultUrl: String by lazy {
        // Kotlin lazy runs this block once, on the first getSurveyUrl call, and keeps the result,
        // so a later change to the config value is not seen. An empty config value falls back to
        // the built-in address.
        var url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.baseurlOfLitesurvey)
        if (TextUtils.isEmpty(url))
            "https://activity.example/quest/v-6d1e86fe/index.html"
        else
            url
    }


    /**
     * Each showSurvey call overwrites this, so it only holds the callback from the most recent
     * call.
     */
    private var surveyCallback: SurveyViewCallback? = null

    /**
     * Every method has an empty default body, so an implementer overrides only what it needs.
     * onSurveyReady fires once for each showSurvey. When a submit request is started,
     * onSubmitFinished fires before onSubmitResult, because the result arrives later on the main
     * thread.
     */
    interface SurveyViewCallback {
        /**
         * 问卷界面创建完毕可以加载到UI中
         * @param view null表示加载失败，可以改加载H5或者隐藏入口
         */
        fun onSurveyReady(view: View?) {}

        /**
         * 点击关闭问卷的回调
         */
        fun onCloseClick() {}

        /**
         * 提交按钮检查完毕开始提交反馈数据了
         * 注：反馈可能中途失败（依赖 onSubmitResult）
         */
        fun onSubmitFinished() {}

        /**
         * 提交反馈数据的结果
         * @param isSuccess true表示提交成功，会导致界面移除，false表示失败
         */
        fun onSubmitResult(isSuccess: Boolean) {}
    }

    /**
     * Connects ViewScheduleManager's commit event to submitSurvey with the same arguments the
     * commit button's listener uses, so both ways of submitting take the same path.
     */
    class CommitCallback(
        private val context: Context,
        private val view: View,
        private val layout: LinearLayout,
        private val survey: LiteSurvey,
        private val common: String?,
        private val callback: SurveyViewCallback
    ) : ViewScheduleManager.Callback {
        override fun onCommit() {
            submitSurvey(context, view, layout, survey, common, callback)
        }

    }

    /**
     * Every action the popup reports dismisses the window. Only an option click goes on to open
     * the web page.
     */
    class PopupCallback(private val window: PopupWindow, private val survey: BusinessSurveyConfig) :
        PopupSurveyView.Callback {

        /**
         * This is guarded by isShowing, so a click after the timed dismissal in showPopupSurvey
         * does nothing.
         */
        override fun onCloseClick(v: View) {
            if (window.isShowing) {
                window.dismiss()
            }
        }

        override fun onOptionClick(question: SurveyQuestion, opt: QuestionOption, v: View) {
            window.dismiss()
            openResultPage(question, opt)
        }

        /**
         * Builds the same address as openSurveyPage, with two more parameters for the picked
         * question and option. For example, id 42 in release with no business data gives
         * ?id=42&selectQuestion=<number>&selectAnswer=<name>. An option with an empty name sends
         * an empty selectAnswer value.
         */
        private fun openResultPage(question: SurveyQuestion, optionEntity: QuestionOption) {
            var buildUpon = Uri.parse(getSurveyUrl()).buildUpon()
            buildUpon.appendQueryParameter("id", survey.id().toString())
            // Release surveys carry no apiType, so the page gets only the id for them.
            if (survey.getEnvironment() != LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE) {
                buildUpon.appendQueryParameter("apiType", survey.getEnvironment().getCode().toString())
            }
            if (!TextUtils.isEmpty(survey.getBusinessData())) {
                buildUpon.appendQueryParameter("businessData", survey.getBusinessData())
            }
            buildUpon.appendQueryParameter(
                "selectQuestion", question.number
            )
            buildUpon.appendQueryParameter(
                "selectAnswer", if (TextUtils.isEmpty(optionEntity.name))
                    ""
                else
                    optionEntity.name
            )
            val uri = buildUpon.build().toString()
            val bundle = Bundle()
            bundle.putString("web_url", uri)
            bundle.putBoolean("felxo_fragment_has_menu", false)
            bundle.putBoolean("felxo_fragment_has_playing_bar", false)
            TopFragmentProvider.openFragment(KGFelxoWebFragment::class.java, bundle)
        }

        override fun onFeedbackClick() {
            window.dismiss()
        }

    }

    /**
     * Fetching runs on an IO thread and rendering on the main thread. A missing survey reaches
     * renderSurvey as null, which then reports onSurveyReady(null). Any thrown error is reported
     * and also ends in onSurveyReady(null), so the caller gets exactly one onSurveyReady call
     * either way.
     */
    fun showSurvey(
        context: Context,
        survey: LiteSurvey,
        callback: SurveyViewCallback,
        common: String? = null
    ) {
        surveyCallback = callback
        Observable.just<LiteSurvey>(survey)
            .subscribeOn(Schedulers.io())
            .map { _: LiteSurvey? ->
                loadSurveyById(survey.id(), survey.getEnvironment())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1 { moduleData: QuestionnaireModule? ->
                    renderSurvey(
                        context, callback, survey, common,
                        moduleData
                    )
                }
            ) { e: Throwable ->
                DebugLog.reportException(e)
                callback.onSurveyReady(null)
            }
    }

    /**
     * Removes every "∮" character and turns null into an empty string. For example, "a∮b" becomes
     * "ab".
     */
    fun removeSymbol(text: CharSequence?): String {
        return if (text != null)
            text.toString().replace("∮", "") else ""
    }

    /**
     * Fetches the survey on an IO thread and keeps only the first non-null question whose showType
     * is 2. If no question matches, the result is null and nothing is shown. Errors are only
     * reported, with no user-visible effect.
     */
    fun loadPopupSurvey(survey: BusinessSurveyConfig) {
        Observable.just<BusinessSurveyConfig>(survey)
            .subscribeOn(Schedulers.io())
            .map<SurveyQuestion?> { surveyConfig: BusinessSurveyConfig? ->
                var moduleData =
                    loadSurveyById(surveyConfig!!.getSurveyId())
                if (moduleData != null && moduleData.question != null) {
                    for (question in moduleData.question!!) {
                        if (question != null && question.showType == 2) {
                            return@map question
                        }
                    }
                }
                null
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data: SurveyQuestion? ->
                    if (data != null) {
                        showPopupSurvey(survey, data)
                    }
                }
            ) { e: Throwable ->
                DebugLog.reportException(e)
            }
    }

    /**
     * Must run on the main thread. The thread check only reports a mismatch, and only when logging
     * is on. Without a current top fragment or its context, the method returns quietly and shows
     * nothing.
     */
    private fun showPopupSurvey(survey: BusinessSurveyConfig, questionEntity: SurveyQuestion) {
        if (DebugLog.anyLogEnabled && Looper.myLooper() != Looper.getMainLooper()){
            ErrorReporter.report("Run on main thread is Required")
        }
        val topFra = TopFragmentProvider.getCurrentFragment() ?: return
        val context = topFra.context ?: return
        val view = PopupSurveyView(context)
        view.bindQuestion(questionEntity)
        // The last argument false makes the window non-focusable. Together with isOutsideTouchable
        // = false, this means a touch outside the popup does not close it. It closes only through
        // its own callbacks or the timer below.
        val popupWindow =
            PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popupWindow.isOutsideTouchable = false
        view.setCallback(PopupCallback(popupWindow, survey))
        // The popup is anchored at the top, with its y offset equal to the status bar height plus
        // 30dp. For example, a 72px status bar at density 3 gives 72 + 90 = 162px.
        popupWindow.showAtLocation(
            topFra.view, Gravity.TOP, 0,
            SystemUtils.getStatusBarHeightReflect(AppState.getContext()) +
                    SystemUtils.dipToPx(30f)
        )
        // Closes the popup after 10000 ms whether or not the user has acted.
        popupWindow.contentView.postDelayed(
            { popupWindow.dismiss() }, 10_000
        )
    }

    /**
     * SurveyConfig is checked before BusinessSurveyConfig. Null and any other LiteSurvey type are
     * ignored.
     */
    fun openSurvey(survey: LiteSurvey?) {
        if (survey != null) {
            if (survey is SurveyConfig) {
                openSurveyPage(survey)
            } else if (survey is BusinessSurveyConfig) {
                loadPopupSurvey(survey)
            }
        }
    }

    /// /////////////////////////////////////////////////////////////////////////
    /// 实现细节
    /// /////////////////////////////////////////////////////////////////////////

    fun openSurveyPage(survey: SurveyConfig) {
        // Query parameters are appended in a fixed order: id, then apiType (except in release),
        // then pageType (except full-page), then businessData (when not empty). So a release
        // full-page survey with no business data gives ?id=<id> alone.
        var buildUpon = Uri.parse(getSurveyUrl()).buildUpon()
        buildUpon.appendQueryParameter("id", survey.id().toString())
        if (survey.getEnvironment() != LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE) {
            buildUpon.appendQueryParameter("apiType", survey.getEnvironment().getCode().toString())
        }
        if (survey.pageType() != SurveyConfig.PageType.PAGE_TYPE_FULLPAGE) {
            buildUpon.appendQueryParameter("pageType", survey.pageType().value().toString())
        }
        if (!TextUtils.isEmpty(survey.getBusinessData())) {
            buildUpon.appendQueryParameter("businessData", survey.getBusinessData())
        }
        val uri = buildUpon.build().toString()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.LiteSurvey", uri)
        }
        var bundle = Bundle()
        bundle.putString("web_url", uri)
        bundle.putBoolean("felxo_fragment_has_menu", false)
        bundle.putBoolean("felxo_fragment_has_playing_bar", false)
        if (survey.pageType() == SurveyConfig.PageType.PAGE_TYPE_POPUP) {
            // An empty dialogId is only reported and does not stop the method.
            if (TextUtils.isEmpty(survey.dialogId())) {
                ErrorReporter.report("弹窗H5类型一定要有DialogId")
            }
            var mainActivity: MediaActivity? = null
            if (MediaActivity.mediaActivityWeakReference != null) {
                mainActivity = MediaActivity.mediaActivityWeakReference?.get()
            }
        } else {
            // Only non-popup page types open the web fragment, using the bundle built above.
            TopFragmentProvider.openFragment(KGFelxoWebFragment::class.java, bundle)
        }
    }

    /**
     * 获取问卷网页地址
     */
    private fun getSurveyUrl(): String = defaultUrl

    /**
     * 同步方式读取问卷内容
     * @param id 问卷ID
     * @param env 问卷环境
     * @return 问卷实体，null表示问卷不存在
     */
    private fun loadSurveyById(
        id: Long,
        env: LiteSurvey.LiteSurveyEnvironment = LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE
    ): QuestionnaireModule? {
        // This is a blocking network call, so callers run it on an IO thread. The response may
        // list several questionnaires.
        val baseResponse = SurveyProtocol().fetchSurveyForm(id, env.getCode())
        // return inside the inline forEach leaves loadSurveyById itself, giving the first
        // questionnaire whose id matches. A null response, null data or no match falls through to
        // null.
        baseResponse?.data?.forEach { questionnaire ->
            if (questionnaire?.id == id) {
                return questionnaire
            }
        }
        return null


    }


    /**
     * 显示问卷界面，传入一个原始问卷数据
     * @param context 用于创建视图的上下文
     */
    private fun renderSurvey(
        context: Context,
        callback: SurveyViewCallback,
        survey: LiteSurvey,
        common: String?,
        moduleData: QuestionnaireModule?
    ) {
        // Both a missing survey and a survey without a question list end here with
        // onSurveyReady(null).
        if (moduleData == null || moduleData.question == null) {
            callback.onSurveyReady(null)
            return
        }
        // 创建UI
        val view = LayoutInflater.from(context).inflate(R.layout.view_client_inner_lite_survey, null)
        val close = view.findViewById<View>(R.id.iv_close)
        // When the view is not attached to a ViewGroup, only the close callback runs.
        close?.setOnClickListener { v: View? ->
            // 移除自身
            val parent = view.getParent()
            if (parent != null && parent is ViewGroup) {
                parent.removeView(view)
            }
            // 回调关闭事件
            callback.onCloseClick()
        }
        val llMain = view.findViewById<LinearLayout>(R.id.csv_main)
        val commitButton = llMain.findViewById<View>(R.id.btn_commit)
        // showNo values are handed over question by question, interleaved with bindNumber. A
        // number registered by a later question has therefore not been passed on yet when an
        // earlier question is bound.
        val viewSchedule = ViewScheduleManager(commitButton)
        var index = 0
        if (moduleData != null && moduleData.question != null) {
            for (question in moduleData.question!!) {
                if (question == null) {
                    continue
                }
                if (question.showNo != null) {
                    viewSchedule.hideNumber(question.showNo!!)
                }
                if (question.options != null) {
                    for (option in question!!.options!!) {
                        if (option != null && option.showNo != null) {
                            viewSchedule.hideNumber(option.showNo!!)
                        }
                    }
                }
                val childView =
                    createQuestionView(context, question, viewSchedule)
                // Unsupported types, and choice questions without options, are skipped. They also
                // do not count toward index.
                if (childView == null) {
                    continue
                }
                if (question.number != null) {
                    // A true result starts the view as GONE. A question with no number keeps the
                    // view's default visibility.
                    if (viewSchedule.bindNumber(question.number!!, childView)) {
                        childView.setVisibility(View.GONE)
                    } else {
                        childView.setVisibility(View.VISIBLE)
                    }
                }
                // Only CBaseView instances are registered, because the schedule manager works
                // through that type.
                if (childView is CBaseView) {
                    viewSchedule.registerSurveyView(childView)
                }
                // Inserting before the current last child keeps that child at the bottom. For
                // example, with a single existing child, the new view goes to index 0. An empty
                // layout simply gets the view appended.
                if (llMain.getChildCount() > 0) {
                    llMain.addView(childView, llMain.getChildCount() - 1)
                } else {
                    llMain.addView(childView)
                }
                // Every added question after the first one gets a 15dp top margin. The first one
                // keeps its own spacing.
                if (index > 0) {
                    ViewUtils.setTopMargin(childView, SystemUtils.dipToPx(15f))
                }
                ++index
            }
        }
        // This is set only after all question views have been registered, so a commit sees the
        // complete set.
        viewSchedule.setCallback(CommitCallback(context, view, llMain, survey, common, callback))
        // 绑定提交事件
        val commit = view.findViewById<View>(R.id.btn_commit)
        commit?.setOnClickListener { v: View? ->
            submitSurvey(
                context,
                view,
                llMain,
                survey,
                common,
                callback
            )
        }
        // 回调界面用户可以加载了
        callback.onSurveyReady(view)
    }

    /**
     * 按照问卷类型，创建问卷视图
     * NOTE: 扩展时可以添加新的问卷类型
     * @param context 可以用于构造View的指定类型上下文
     */
    private fun createQuestionView(
        context: Context,
        question: SurveyQuestion?,
        viewSchedule: ViewScheduleManager
    ): View? {
        // Maps qType as follows: "1" to stars, "2" to single-choice tags, "3" to multiple-choice
        // tags and "4" to an opinion view. Types 1 to 3 need a non-empty option list, otherwise
        // the when branch produces nothing and the method falls through to null. "5" and any other
        // value also give null.
        if (question == null) return null
        val qType = question.qType
        if (qType != null) {
            when (qType) {
                "1" -> if (!CollectionUtil.isEmpty(question.options)) {
                    val item = CClientSurveyStarView(context)
                    item.question = question
                    item.viewScheduleManager = viewSchedule
                    return item
                }

                "2" -> if (!CollectionUtil.isEmpty(question.options)) {
                    val item = CClientSurveyTagView(context)
                    item.question = question
                    item.viewScheduleManager = viewSchedule
                    item.multipleSelection = false
                    return item
                }

                "3" -> if (!CollectionUtil.isEmpty(question.options)) {
                    val item = CClientSurveyTagView(context)
                    item.question = question
                    item.viewScheduleManager = viewSchedule
                    item.multipleSelection = true
                    return item
                }

                "4" -> {
                    val item = CClientSurveyOpinionView(context)
                    item.question = question
                    item.viewScheduleManager = viewSchedule
                    return item
                }

                "5" -> return null
            }
        }
        return null
    }

    /**
     * Does nothing when the parent is not a ViewGroup, for example when the view was already
     * detached.
     */
    private fun removeViewFromParent(parent: ViewParent?, view: View) {
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /**
     * 执行提交问卷动作
     * @param llMain 问卷布局对应的父布局，在这里取值运行
     */
    private fun submitSurvey(
        context: Context,
        view: View,
        llMain: ViewGroup?,
        survey: LiteSurvey,
        common: String?,
        callback: SurveyViewCallback
    ) {
        // 检查网络链接
        if (!SystemUtils.checkNetworkState(context)) {
            // With no network, the method returns without calling any callback, so the caller
            // hears nothing.
            return
        }
        // 提取数据
        var params = collectResults(llMain)
        // A required answer is missing, or nothing was answered at all. onSubmitFinished fires,
        // but onSubmitResult never does.
        if (params == null) {
            // 必填项没填充或没有数据
            callback.onSubmitFinished()
            return
        }

        // toMap copies the answers, so the request gets a snapshot taken at this moment.
        val map = params.toMap()
        submitResults(survey.id(), common, map, Action1 { success: Boolean ->
            if (success) {
                val parent = view.getParent()
                // If the view was already closed and detached, there is no toast or removal, but
                // the result is still reported below.
                if (parent != null) {
                    ToastUtil.showToast("感谢反馈！")
                    if (parent is ViewGroup) {
                        // The 1500 ms delay leaves the view on screen while the thank-you toast is
                        // showing, before it is removed.
                        parent.postDelayed({ removeViewFromParent(parent, view) }, 1500)
                    }
                }
            }
            callback.onSubmitResult(success)
        })
        // This runs right after the request is queued, before its result arrives on the main
        // thread.
        callback.onSubmitFinished()
    }

    /**
     * 收集界面结果提交数据
     * @param llMain 包含界面内容的布局
     * @return 问卷键值对，null表示某一题必填没填充或没有数据
     */
    private fun collectResults(llMain: ViewGroup?): Map<String, Any>? {
        // LinkedHashMap keeps answers in view order. Because putAll is used, a later view's key
        // overwrites an earlier one with the same key.
        val result: MutableMap<String, Any> = LinkedHashMap()
        if (llMain != null) {
            val childCount = llMain.childCount
            for (i in 0 until childCount) {
                val childView = llMain.getChildAt(i)
                // Hidden questions are skipped completely, so their required flags are not
                // checked.
                if (ViewUtils.isVisible(childView)) {
                    if (childView is SurveyResult) {
                        // 收集数据
                        val value = (childView as SurveyResult).getAnswer()
                        // A null answer aborts only if isAnswerEmpty is true. Otherwise that
                        // question just adds nothing.
                        if (value != null) {
                            result.putAll(value)
                        }
                        // 检查必填项
                        else if (childView.isAnswerEmpty()) {
                            return null
                        }
                    }
                }
            }
        }
        // An empty map becomes null, so a form where every visible question is optional and
        // unanswered counts as "no data" and is not sent.
        return result.ifEmpty { null }
    }

    /**
     * just emits on the subscribing thread, and observeOn then moves the blocking post onto an IO
     * thread and the result back to the main thread. The action therefore always runs later, on
     * the main thread.
     */
    private fun submitResults(id:Long, common: String?, params: Map<String, Any>?, action1: Action1<Boolean>) {
        Observable.just<Map<String, Any>?>(params)
            .observeOn(Schedulers.io())
            .map { data: Map<String, Any>? ->
                val response =
                    SurveyProtocol().postSurveyForm(id, data, common)
                response
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item: SurveyProtocol.CommitResult? ->
                    action1.call(item!=null && item.status == 1)
                }
            ) { e: Throwable ->
                action1.call(false)
            }
    }


}
