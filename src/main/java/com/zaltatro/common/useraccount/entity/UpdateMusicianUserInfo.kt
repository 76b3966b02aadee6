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
     * Only introduction has a public setter. realName and alias can be set only inside this class.
     */
    var realName: String? = null
        private set

    var introduction: String? = null

    var alias: String? = null
        private set
}
