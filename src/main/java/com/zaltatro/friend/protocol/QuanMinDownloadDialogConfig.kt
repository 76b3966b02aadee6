/*
 * Holds the settings for a download dialog: a version, a company name, privacy and permission page
 * addresses, a download address, background and text images, and a jump address. Each property
 * starts with a built-in default and stays mutable, so values can be replaced after construction.
 */
package com.zaltatro.friend.protocol

import com.zaltatro.common.base.INoProguard

class QuanMinDownloadDialogConfig: INoProguard {
    var version: String = "8.23.38"//发布版本
    var company: String = "Example Co." // 公司名称
    var privacyUrl: String = "https://privacy.example/document/priview/45ba770893ee444782808fb0b8e515cb" // 隐私政策地址
    var permissionUrl: String = "https://app.example/permission/index.html#/" // 权限详细说明地址
    var downloadUrl: String = "http://download.example/app.apk" // 下载地址
    var background: String = "http://img.example/bss/mfx/0650d50b39889644fe8649cf309975b5.jpg" // 背景图片
    var content: String = "https://img.example/bss/mfx/31c859822bd75e308837c66ac1eced5d.png" //提示文案图片
    var featureUrl: String = "https://app.example" // 跳转地址
}
