/*
 * Holds fixed trace event descriptors, each built once as a shared static constant from a numeric
 * ID and three labels: a page or feature name, an action kind (exposure, click or statistic) and a
 * detail. Callers hand these instances to the tracing framework. Only the ringtone success event
 * is built per call, so that its detail label can vary.
 */
package app.cylevel;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * 统计事件 ID 定义。
 */
public class EasyTraceEvents {
    /**
     * The number in each constant's name matches its first constructor argument, so adding or
     * renaming a constant means keeping the two in step.
     */
    public static final EasyTraceEvent EVENT_20630 = new EasyTraceEvent(20630, "竖屏MV", "统计", "猜你喜欢视频");

    /**
     * Click on the guess-you-like video switch; 20630 above is the statistic event for the same
     * feature.
     */
    public static final EasyTraceEvent EVENT_20631 = new EasyTraceEvent(20631, "竖屏MV", "点击", "猜你喜欢视频开关");

    /**
     * Exposure of the guide bubble, paired with the guide click event 124686 below.
     */
    public static final EasyTraceEvent EVENT_124687 = new EasyTraceEvent(124687, "竖屏MV", "曝光", "引导气泡曝光");

    public static final EasyTraceEvent EVENT_124686 = new EasyTraceEvent(124686, "竖屏MV", "点击", "引导相关点击");

    /**
     * Exposure of the MV entry; its click counterpart is 20629 further down.
     */
    public static final EasyTraceEvent EVENT_20628 = new EasyTraceEvent(20628, "竖屏MV", "曝光", "MV入口");

    /**
     * Click and exposure for song-related videos share every label and differ only in ID and
     * action kind.
     */
    public static final EasyTraceEvent EVENT_124356 = new EasyTraceEvent(124356, "竖屏MV", "点击", "歌曲相关视频");

    public static final EasyTraceEvent EVENT_124355 = new EasyTraceEvent(124355, "竖屏MV", "曝光", "歌曲相关视频");

    public static final EasyTraceEvent EVENT_125935 = new EasyTraceEvent(125935, "视频铃声", "曝光", "在用素材曝光");

    public static final EasyTraceEvent EVENT_125936 = new EasyTraceEvent(125936, "视频铃声", "点击", "在用素材点击");

    /**
     * Click on a change to the do-not-disturb setting within the video ringtone feature.
     */
    public static final EasyTraceEvent EVENT_125937 = new EasyTraceEvent(125937, "视频铃声", "点击", "免打扰设置修改");

    public static final EasyTraceEvent EVENT_124412 = new EasyTraceEvent(124412, "中视频", "点击", "个人资产");

    /**
     * The detail label is empty and the dialog name sits in the first label instead; 125607,
     * 125606 and 125609 follow the same shape.
     */
    public static final EasyTraceEvent EVENT_125604 = new EasyTraceEvent(125604, "视频铃声二次挽留弹窗", "点击", "");

    /**
     * 視頻鈴聲二次挽留彈窗曝光
     */
    public static final EasyTraceEvent EVENT_125605 = new EasyTraceEvent(125605, "视频铃声", "曝光", "二次挽留弹窗");

    /**
     * 視頻鈴聲用戶資產頁曝光
     */
    public static final EasyTraceEvent EVENT_125608 = new EasyTraceEvent(125608, "视频铃声", "曝光", "用户资产页");

    /**
     * 視頻鈴聲用戶資產頁點擊
     */
    public static final EasyTraceEvent EVENT_125607 = new EasyTraceEvent(125607, "视频铃声用户资产页", "点击", "");

    /**
     * 視頻鈴聲資產設置
     */
    public static final EasyTraceEvent EVENT_125606 = new EasyTraceEvent(125606, "视频铃声资产设置 ", "点击", "");

    /**
     * Exposure and click of the ringtone entry share their labels and differ only in ID and action
     * kind.
     */
    public static final EasyTraceEvent EVENT_125223 = new EasyTraceEvent(125223, "视频铃声", "曝光", "铃声入口");

    public static final EasyTraceEvent EVENT_125224 = new EasyTraceEvent(125224, "视频铃声", "点击", "铃声入口");

    public static final EasyTraceEvent EVENT_125225 = new EasyTraceEvent(125225, "视频铃声", "点击", "铃声功能选择");

    /**
     * Exposure of the background permission popup; 125371 records the buttons pressed inside it.
     */
    public static final EasyTraceEvent EVENT_125370 = new EasyTraceEvent(125370, "视频铃声", "曝光", "后台权限弹出");

    /**
     * 后台权限弹窗内——按钮点击
     */
    public static final EasyTraceEvent EVENT_125371 = new EasyTraceEvent(125371, "视频铃声后台权限", "点击", "（取消/去开启/空白 ）");

    /**
     * 确认权限开启曝光
     */
    public static final EasyTraceEvent EVENT_125372 = new EasyTraceEvent(125372, "视频铃声", "曝光", "确认权限开启");

    /**
     * 确认权限开启弹窗——按钮点击
     */
    public static final EasyTraceEvent EVENT_125373 = new EasyTraceEvent(125373, "视频铃声确认权限开启", "点击", "(还没有 / 已开启 / 空白)");

    /**
     * 权限开启页——按钮点击
     */
    public static final EasyTraceEvent EVENT_125375 = new EasyTraceEvent(125375, "视频铃声权限开启页", "点击", "（关闭/一键开启 /手动开启）");

    /**
     * A statistic event rather than a click or exposure, recording the in-progress state of
     * automatic enabling.
     */
    public static final EasyTraceEvent EVENT_125377 = new EasyTraceEvent(125377, "视频铃声", "统计", "自动开启中状态");

    /**
     * Click to leave the dialog of the accessibility permission guide.
     */
    public static final EasyTraceEvent EVENT_125376 = new EasyTraceEvent(125376, "视频铃声无障碍权限开启引导", "点击", "退出弹窗");

    /**
     * 一键开启完成页面曝光
     */
    public static final EasyTraceEvent EVENT_125378 = new EasyTraceEvent(125378, "视频铃声", "曝光", "一键开启完成页");

    /**
     * 拉起VIP页面曝光
     */
    public static final EasyTraceEvent EVENT_125252 = new EasyTraceEvent(125252, "视频铃声", "曝光", "拉起VIP页面");

    /**
     * 拉起权限曝光
     */
    public static final EasyTraceEvent EVENT_125253 = new EasyTraceEvent(125253, "视频铃声", "曝光", "拉起权限");

    /**
     * 铃声预览页曝光
     */
    public static final EasyTraceEvent EVENT_125254 = new EasyTraceEvent(125254, "视频铃声", "曝光", "铃声预览页");

    public static final EasyTraceEvent EVENT_125228 = new EasyTraceEvent(125228, "视频铃声", "统计", "拉起酷狗");

    /**
     * 視頻充電壁紙充電頁曝光
     */
    public static final EasyTraceEvent EVENT_125610 = new EasyTraceEvent(125610, "视频充电壁纸", "曝光", "充电页");

    /**
     * 視頻充電壁紙充電頁點擊
     */
    public static final EasyTraceEvent EVENT_125609 = new EasyTraceEvent(125609, "视频充电壁纸充电页", "点击", "");

    /**
     * Exposure counterpart of the click event 124412; both carry the same feature and detail
     * labels.
     */
    public static final EasyTraceEvent EVENT_124413 = new EasyTraceEvent(124413, "中视频", "曝光", "个人资产");

    /**
     * Exposure and click on the charging wallpaper use identical labels apart from the action
     * kind.
     */
    public static final EasyTraceEvent EVENT_125545 = new EasyTraceEvent(125545, "充电壁纸", "曝光", "充电壁纸");

    public static final EasyTraceEvent EVENT_125546 = new EasyTraceEvent(125546, "充电壁纸", "点击", "充电壁纸");

    /**
     * 充电壁纸-“自己制作”点击
     */
    public static final EasyTraceEvent EVENT_125840 = new EasyTraceEvent(125840, "充电壁纸列表", "点击", "自己制作");

    /**
     * 充电壁纸-“自己制作”曝光
     */
    public static final EasyTraceEvent EVENT_125841 = new EasyTraceEvent(125841, "充电壁纸列表", "曝光", "自己制作");

    /**
     * 充电壁纸教育弹窗曝光
     */
    public static final EasyTraceEvent EVENT_126214 = new EasyTraceEvent(126214, "充电壁纸", "曝光", "教育弹窗");

    /**
     * Widget click and widget exposure on the ringtone aggregate settings page.
     */
    public static final EasyTraceEvent EVENT_126215 = new EasyTraceEvent(126215, "视频铃声聚合设置页", "点击", "挂件点击");

    public static final EasyTraceEvent EVENT_126216 = new EasyTraceEvent(126216, "视频铃声聚合设置页", "曝光", "挂件曝光");

    /**
     * 视频功能合并预览页
     */
    public static final EasyTraceEvent EVENT_125547 = new EasyTraceEvent(125547, "视频功能合并预览页", "点击", "修改充电铃声");

    /**
     * 视频功能合并预览页
     */
    public static final EasyTraceEvent EVENT_125548 = new EasyTraceEvent(125548, "视频功能合并预览页", "点击", "确认弹窗");

    /**
     * 视频功能合并预览页
     */
    public static final EasyTraceEvent EVENT_125549 = new EasyTraceEvent(125549, "视频功能合并预览页", "点击", "综合预览页点击");

    /**
     * 视频功能合并预览页
     */
    public static final EasyTraceEvent EVENT_125550 = new EasyTraceEvent(125550, "视频功能合并预览页", "点击", "综合预览页点击设置");

    /**
     * 视频功能合并预览页
     */
    public static final EasyTraceEvent EVENT_125551 = new EasyTraceEvent(125551, "视频功能合并预览页", "点击", "综合预览页曝光");

    /**
     * Click counterpart of the MV entry exposure 20628 declared earlier.
     */
    public static final EasyTraceEvent EVENT_20629 = new EasyTraceEvent(20629, "竖屏MV", "点击", "MV入口");

    /**
     * 播放页mv入口 曝光
     */
    public static final EasyTraceEvent EVENT_125798 = new EasyTraceEvent(125798, "播放页mv入口", "曝光", "视频");

    /**
     * 播放页mv入口 点击
     */
    public static final EasyTraceEvent EVENT_125797 = new EasyTraceEvent(125797, "播放页mv入口", "点击", "视频");

    /**
     * Statistic event for a change to request files in the mid-video feature.
     */
    public static final EasyTraceEvent EVENT_124501 = new EasyTraceEvent(124501, "中视频", "统计", "请求文件变更");

    /**
     * 124656 and 124657 carry identical labels, so only the ID tells these two panel clicks apart
     * in reports.
     */
    public static final EasyTraceEvent EVENT_124656 = new EasyTraceEvent(124656, "竖屏MV", "点击", "视频模式面板");

    public static final EasyTraceEvent EVENT_124657 = new EasyTraceEvent(124657, "竖屏MV", "点击", "视频模式面板");

    /**
     * 视频铃声功能设置成功
     */
    public static EasyTraceEvent functionSetSuccessEvent(String str) {
        // Unlike the constants, a new descriptor is created on every call, with the caller's
        // string as the detail label while the ID 125226 stays fixed.
        return new EasyTraceEvent(125226, "视频铃声功能设置成功", "统计", str);
    }
}
