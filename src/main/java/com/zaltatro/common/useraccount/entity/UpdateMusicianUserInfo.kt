package com.zaltatro.common.useraccount.entity

/**
 * 更新音乐人基本信息
 *
 * @property realName 真实姓名
 * @property introduction 个人简介
 * @property alias 化名
 */
class UpdateMusicianUserInfo : UpdateUserInfo() {
    /**
     * introduction and alias have public setters; realName can be set only inside this class.
     * UserImageUploader sets alias to the uploaded image's full URL for the musician update.
     */
    var realName: String? = null
        private set

    var introduction: String? = null

    var alias: String? = null
}
