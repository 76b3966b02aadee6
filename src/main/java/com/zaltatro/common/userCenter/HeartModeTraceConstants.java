/*
 * Defines a fixed set of shared trace events, each built once when the class loads and reused
 * wherever it is reported. Every constant pairs a numeric id with three labels. The first label is
 * identical across all of them, the second is one of three action labels, and the third names a
 * page or entry point.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class HeartModeTraceConstants {
    /**
     * The two recommend-page click constants share all three labels and differ only by id, so the
     * id alone tells them apart. The same holds for the two stat constants and the two
     * select-panel click constants.
     */
    public static final EasyTraceEvent heartModeRecommendClickFirst = new EasyTraceEvent(19672, "心动模式", "点击", "心动模式推荐页");
    public static final EasyTraceEvent heartModeRecommendClickSecond = new EasyTraceEvent(19673, "心动模式", "点击", "心动模式推荐页");
    public static final EasyTraceEvent heartModeRecommendStatFirst = new EasyTraceEvent(19674, "心动模式", "统计", "心动模式推荐页");
    public static final EasyTraceEvent heartModeRecommendStatSecond = new EasyTraceEvent(19675, "心动模式", "统计", "心动模式推荐页");
    public static final EasyTraceEvent heartModeSelectPanelExpose = new EasyTraceEvent(19514, "心动模式", "曝光", "选择面板");
    public static final EasyTraceEvent heartModeSelectPanelClickFirst = new EasyTraceEvent(19515, "心动模式", "点击", "选择面板");
    public static final EasyTraceEvent heartModeSelectPanelClickSecond = new EasyTraceEvent(19516, "心动模式", "点击", "选择面板");
    public static final EasyTraceEvent heartModeTemplateExpose = new EasyTraceEvent(19517, "心动模式", "曝光", "模板页");
    public static final EasyTraceEvent heartModeTemplateClick = new EasyTraceEvent(19518, "心动模式", "点击", "模板页");

    /**
     * Ids are not in declaration order: 19522 is declared before 19519 to 19521, so look events up
     * by id value rather than by position.
     */
    public static final EasyTraceEvent heartModePublishExpose = new EasyTraceEvent(19522, "心动模式", "曝光", "发布页");


    public static final EasyTraceEvent heartModeTemplatePreviewExpose = new EasyTraceEvent(19519, "心动模式", "曝光", "模板预览页");
    public static final EasyTraceEvent heartModePreviewExpose = new EasyTraceEvent(19520, "心动模式", "曝光", "预览页");
    public static final EasyTraceEvent heartModePreviewClick = new EasyTraceEvent(19521, "心动模式", "点击", "预览页");

    /**
     * The entry-point events use 19924 and 19925, outside the 195xx and 196xx ranges used above.
     */
    public static final EasyTraceEvent playPageHeartModeEntryExpose = new EasyTraceEvent(19924, "心动模式", "曝光", "播放页心动模式入口");
    public static final EasyTraceEvent playPageHeartModeEntryClick = new EasyTraceEvent(19925, "心动模式", "点击", "播放页心动模式入口");
}
