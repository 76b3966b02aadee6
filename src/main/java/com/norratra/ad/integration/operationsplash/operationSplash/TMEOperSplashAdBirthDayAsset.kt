/*
 * Holds the birthday data of an operation splash ad and decides, from local files and text,
 * whether it can be shown. isValid first requires at least one existing cached video file and one
 * image file. It then applies one of two rules by materialId: for 100101 the cached audio file
 * must exist; otherwise every text field, a nonzero birthday and, if one is given, an existing
 * icon file are needed.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import android.text.TextUtils
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.annotation.Keep2
import java.util.ArrayList

/**
 * 运营开屏广告返回数据引用：生日
 */
@Keep2
data class TMEOperSplashAdBirthDayAsset(
    /** 名字 */
    val name: String = "",
    /** 生日 */
    val birthDay: Long = 0,
    /** 头像 */
    val icon: String = "",
    /** 专辑封面Url */
    val pageUrl: String = "",
    /** 录制生日歌按钮文案 */
    val guideButtonText: String = "",
    /** 法律文案 */
    val legalText: String = "",
    /** 允许权限文案 */
    val allowMicAuthorityText: String = "",
    /** 拒绝权限文案 */
    val denyMicAuthorityText: String = "",
    /** 放弃录制视频文案 */
    val leftButtonText: String = "",
    /** 去打开权限并录制文案 */
    val rightButtonText: String = "",
    /** 保存视频及封面文案 */
    val saveVideoText: String = "",
    /** 音乐Url */
    val audioUrl: String = "",
    /** 视频本地路径 */
    val videoPaths: ArrayList<String>? = null,
    /** 视频本地首帧图片本地路径 */
    val imagePaths: ArrayList<String>? = null,
    // 素材类型：
    // 100101 代表开屏生日歌曲视频
    // 100102 代表开屏生日歌曲图片
    // 100103 代表交叉营销开屏
    val materialId:Int? = 0

) {
    /**
     * Returns false whenever either path list is null, empty or has no file on disk; e.g.
     * videoPaths ["a","b"] with only "b" present still counts as valid.
     */
    fun isValid(): Boolean {
        // A null list becomes false through the elvis; otherwise run scans every path and yields
        // true if any one exists.
        val videoPathsValid = videoPaths?.run {
            var tmpValid = false
            this.forEach {
                // 检查本地缓存后返回有效的本地路径
                if (it.fileExists()) {
                    tmpValid = true
                }
            }
            tmpValid
        } ?: false

        val imagePathsValid = imagePaths?.run {
            var tmpValid = false
            this.forEach {
                // 检查本地缓存后返回有效的本地路径
                if (it.fileExists()) {
                    tmpValid = true
                }
            }
            tmpValid
        } ?: false

        // Any other materialId, including the default 0 and null, takes the else branch with the
        // full text checks.
        var birthDayValid = if (materialId == 100101) {
            // The audio is checked at its operation cache path, not at audioUrl itself.
            !(imagePathsValid == false || videoPathsValid == false || audioUrl.isEmpty() ||
                !FileUtils2.getOperationCachePath(audioUrl).fileExists())
        } else {
            // An empty icon passes here; a non-empty icon must name an existing file.
            !(imagePathsValid == false || videoPathsValid == false || TextUtils.isEmpty(name) || birthDay == 0L ||
                TextUtils.isEmpty(pageUrl) ||
                TextUtils.isEmpty(guideButtonText) ||
                TextUtils.isEmpty(legalText) ||
                TextUtils.isEmpty(allowMicAuthorityText) ||
                TextUtils.isEmpty(denyMicAuthorityText) ||
                TextUtils.isEmpty(leftButtonText) ||
                TextUtils.isEmpty(rightButtonText) ||
                TextUtils.isEmpty(saveVideoText) ||
                (!TextUtils.isEmpty(icon) && !icon.fileExists()))
        }

        return birthDayValid
    }

    /**
     * Lists the text fields and both path lists; audioUrl and materialId are not included.
     */
    override fun toString(): String {
        return "TMEOperSplashAdBirthDayAsset(name='$name', birthDay=$birthDay, icon='$icon', " +
            "pageUrl='$pageUrl', guideButtonText='$guideButtonText', legalText='$legalText', " +
            "allowMicAuthorityText='$allowMicAuthorityText', denyMicAuthorityText='$denyMicAuthorityText', " +
            "leftButtonText='$leftButtonText', rightButtonText='$rightButtonText', " +
            "saveVideoText='$saveVideoText', videoPaths=$videoPaths, imagePaths=$imagePaths)"
    }
}
