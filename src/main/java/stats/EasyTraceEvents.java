/*
 * Builds a catalogue of shared EasyTraceEvent constants once, at class load. Each constant's first
 * argument equals the number in its name. Next comes the fixed string 心动模式, then an action string:
 * 曝光 (exposure), 点击 (click) or 统计 (statistics). The last string is a page path. Many constants
 * have identical strings, so only their numbers tell them apart.
 */
package stats;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class EasyTraceEvents {
    /**
     * 20341 and 20342 both record exposure on the dating-mode square page; the trailing 视频卡片
     * narrows 20342 to its video card.
     */
    public static final EasyTraceEvent EVENT_20341 = new EasyTraceEvent(20341, "心动模式", "曝光", "交友模式-广场页");
    public static final EasyTraceEvent EVENT_20342 = new EasyTraceEvent(20342, "心动模式", "曝光", "交友模式-广场页-视频卡片");
    /**
     * 20343, 20344 and 20345 have identical strings, so only their numbers separate these three
     * video-card clicks.
     */
    public static final EasyTraceEvent EVENT_20343 = new EasyTraceEvent(20343, "心动模式", "点击", "交友模式-广场页-视频卡片");
    public static final EasyTraceEvent EVENT_20344 = new EasyTraceEvent(20344, "心动模式", "点击", "交友模式-广场页-视频卡片");
    public static final EasyTraceEvent EVENT_20345 = new EasyTraceEvent(20345, "心动模式", "点击", "交友模式-广场页-视频卡片");
    /**
     * 20346 and 20347 are statistics events labelled stay duration (停留时长) and watch duration
     * (观看时长).
     */
    public static final EasyTraceEvent EVENT_20346 = new EasyTraceEvent(20346, "心动模式", "统计", "交友模式-停留时长");
    public static final EasyTraceEvent EVENT_20347 = new EasyTraceEvent(20347, "心动模式", "统计", "交友模式-观看时长");
    /**
     * 真人认证 reads as real-person verification; 20348 is a click on it and 20349 a statistic.
     */
    public static final EasyTraceEvent EVENT_20348 = new EasyTraceEvent(20348, "心动模式", "点击", "交友模式-真人认证");
    public static final EasyTraceEvent EVENT_20349 = new EasyTraceEvent(20349, "心动模式", "统计", "交友模式-真人认证");
    /**
     * 20350 to 20355 all use the dating-mode social home page: one exposure, then clicks and
     * statistics with repeated strings.
     */
    public static final EasyTraceEvent EVENT_20350 = new EasyTraceEvent(20350, "心动模式", "曝光", "交友模式-社交主页");
    public static final EasyTraceEvent EVENT_20351 = new EasyTraceEvent(20351, "心动模式", "点击", "交友模式-社交主页");
    public static final EasyTraceEvent EVENT_20352 = new EasyTraceEvent(20352, "心动模式", "点击", "交友模式-社交主页");
    public static final EasyTraceEvent EVENT_20353 = new EasyTraceEvent(20353, "心动模式", "统计", "交友模式-社交主页");
    public static final EasyTraceEvent EVENT_20354 = new EasyTraceEvent(20354, "心动模式", "统计", "交友模式-社交主页");
    public static final EasyTraceEvent EVENT_20355 = new EasyTraceEvent(20355, "心动模式", "点击", "交友模式-社交主页");
    /**
     * 主态 and 客态 split the social home page into the owner's view and a visitor's view, with two
     * click events each.
     */
    public static final EasyTraceEvent EVENT_20356 = new EasyTraceEvent(20356, "心动模式", "点击", "交友模式-社交主页-主态");
    public static final EasyTraceEvent EVENT_20357 = new EasyTraceEvent(20357, "心动模式", "点击", "交友模式-社交主页-主态");
    public static final EasyTraceEvent EVENT_20358 = new EasyTraceEvent(20358, "心动模式", "点击", "交友模式-社交主页-客态");
    public static final EasyTraceEvent EVENT_20359 = new EasyTraceEvent(20359, "心动模式", "点击", "交友模式-社交主页-客态");
    /**
     * 20360 to 20365 cover the dating-mode song page; the four clicks 20361 to 20364 share the
     * same strings.
     */
    public static final EasyTraceEvent EVENT_20360 = new EasyTraceEvent(20360, "心动模式", "曝光", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_20361 = new EasyTraceEvent(20361, "心动模式", "点击", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_20362 = new EasyTraceEvent(20362, "心动模式", "点击", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_20363 = new EasyTraceEvent(20363, "心动模式", "点击", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_20364 = new EasyTraceEvent(20364, "心动模式", "点击", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_20365 = new EasyTraceEvent(20365, "心动模式", "统计", "交友模式-歌曲页");
    /**
     * 20366 to 20369 cover the song-page video card: one exposure and three identical clicks.
     */
    public static final EasyTraceEvent EVENT_20366 = new EasyTraceEvent(20366, "心动模式", "曝光", "交友模式-歌曲页-视频卡片");
    public static final EasyTraceEvent EVENT_20367 = new EasyTraceEvent(20367, "心动模式", "点击", "交友模式-歌曲页-视频卡片");
    public static final EasyTraceEvent EVENT_20368 = new EasyTraceEvent(20368, "心动模式", "点击", "交友模式-歌曲页-视频卡片");
    public static final EasyTraceEvent EVENT_20369 = new EasyTraceEvent(20369, "心动模式", "点击", "交友模式-歌曲页-视频卡片");
    /**
     * From 20370 the paths move to the publish page (发布页) steps: song clip, recording, background
     * making, then ready-to-publish, each with an exposure and at least one click.
     */
    public static final EasyTraceEvent EVENT_20370 = new EasyTraceEvent(20370, "心动模式", "曝光", "发布页-歌曲片段");
    public static final EasyTraceEvent EVENT_20371 = new EasyTraceEvent(20371, "心动模式", "点击", "发布页-歌曲片段");
    public static final EasyTraceEvent EVENT_20372 = new EasyTraceEvent(20372, "心动模式", "曝光", "发布页-录制页");
    public static final EasyTraceEvent EVENT_20373 = new EasyTraceEvent(20373, "心动模式", "点击", "发布页-录制页");
    public static final EasyTraceEvent EVENT_20374 = new EasyTraceEvent(20374, "心动模式", "曝光", "发布页-背景制作页");
    public static final EasyTraceEvent EVENT_20375 = new EasyTraceEvent(20375, "心动模式", "点击", "发布页-背景制作页");
    public static final EasyTraceEvent EVENT_20376 = new EasyTraceEvent(20376, "心动模式", "统计", "发布页-背景制作页");
    public static final EasyTraceEvent EVENT_20377 = new EasyTraceEvent(20377, "心动模式", "点击", "发布页-背景制作页");
    public static final EasyTraceEvent EVENT_20378 = new EasyTraceEvent(20378, "心动模式", "曝光", "发布页-准备发布页");
    public static final EasyTraceEvent EVENT_20379 = new EasyTraceEvent(20379, "心动模式", "点击", "发布页-准备发布页");
    /**
     * Numbering jumps here from 20379 to 20479, and from 124290 on it is six digits, so a number
     * cannot be inferred from its neighbours.
     */
    public static final EasyTraceEvent EVENT_20479 = new EasyTraceEvent(20479, "心动模式", "点击", "交友模式-录制页");
    public static final EasyTraceEvent EVENT_20480 = new EasyTraceEvent(20480, "心动模式", "点击", "交友模式-心动主页");
    public static final EasyTraceEvent EVENT_124290 = new EasyTraceEvent(124290, "心动模式", "统计", "交友模式-个人主页");
    /**
     * 124332, 124334 and 124530 repeat the song-clip click strings of 20371; 124335 and 124531
     * repeat the ready-to-publish click of 20379.
     */
    public static final EasyTraceEvent EVENT_124332 = new EasyTraceEvent(124332, "心动模式", "点击", "发布页-歌曲片段");
    public static final EasyTraceEvent EVENT_124333 = new EasyTraceEvent(124333, "心动模式", "曝光", "发布页拍摄模式");
    public static final EasyTraceEvent EVENT_124334 = new EasyTraceEvent(124334, "心动模式", "点击", "发布页-歌曲片段");
    public static final EasyTraceEvent EVENT_124335 = new EasyTraceEvent(124335, "心动模式", "点击", "发布页-准备发布页");
    public static final EasyTraceEvent EVENT_124357 = new EasyTraceEvent(124357, "心动模式", "统计", "发布页");
    /**
     * 124373 and 124374 add two more song-page clicks with the same strings as 20361 to 20364.
     */
    public static final EasyTraceEvent EVENT_124373 = new EasyTraceEvent(124373, "心动模式", "点击", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_124374 = new EasyTraceEvent(124374, "心动模式", "点击", "交友模式-歌曲页");
    public static final EasyTraceEvent EVENT_124529 = new EasyTraceEvent(124529, "心动模式", "点击", "发布页-素材选择页");
    public static final EasyTraceEvent EVENT_124530 = new EasyTraceEvent(124530, "心动模式", "点击", "发布页-歌曲片段");
    public static final EasyTraceEvent EVENT_124531 = new EasyTraceEvent(124531, "心动模式", "点击", "发布页-准备发布页");
    /**
     * From 124783 on, the entries cover the dating-mode home page (主页) and the share panel (分享面板),
     * more panel (更多面板) and video share page (视频分享页).
     */
    public static final EasyTraceEvent EVENT_124783 = new EasyTraceEvent(124783, "心动模式", "曝光", "交友模式-主页");
    public static final EasyTraceEvent EVENT_124784 = new EasyTraceEvent(124784, "心动模式", "点击", "交友模式-主页");
    public static final EasyTraceEvent EVENT_124785 = new EasyTraceEvent(124785, "心动模式", "曝光", "分享面板");
    public static final EasyTraceEvent EVENT_124786 = new EasyTraceEvent(124786, "心动模式", "点击", "分享面板");
    public static final EasyTraceEvent EVENT_124788 = new EasyTraceEvent(124788, "心动模式", "点击", "交友模式-主页");
    public static final EasyTraceEvent EVENT_124789 = new EasyTraceEvent(124789, "心动模式", "点击", "更多面板");
    public static final EasyTraceEvent EVENT_124790 = new EasyTraceEvent(124790, "心动模式", "统计", "交友模式-主页");
    public static final EasyTraceEvent EVENT_124800 = new EasyTraceEvent(124800, "心动模式", "统计", "视频分享页");
    /**
     * 124968 and 124969 name the social home page without the 交友模式 prefix that 20350 to 20355
     * carry.
     */
    public static final EasyTraceEvent EVENT_124968 = new EasyTraceEvent(124968, "心动模式", "曝光", "社交主页");
    public static final EasyTraceEvent EVENT_124969 = new EasyTraceEvent(124969, "心动模式", "点击", "社交主页");
}
