package com.zaltatro.android.app.util.survey.lite.view

/**
 * 问题类 View，所有类型的能返回答案时都需要实现
 */
interface SurveyResult {

    /**
     * 答案是否为空
     */
    fun isAnswerEmpty(): Boolean

    /**
     * 获取选择的内容
     * Pair.first 问题编号
     * Pair.second 选中的内容
     */
    fun getAnswer(): Map<String, Any>?
}
