/*
 * Builds the share menu in a fixed order: download first, then the social targets. Each ShareItem
 * gets an icon, a label and the numeric id given as its third argument. A new list is returned on
 * every call.
 */
package app.share2

import com.zaltatro.android.R
import com.zaltatro.common.share.ui.ShareItem

/**
 * 负责所有share的 icon和文本
 * 就是各个单个icon的具体的id
 */
object ShareItemProvider {

     fun getShareItems(): java.util.ArrayList<ShareItem> {
        val arrItem = ArrayList<ShareItem>()
        // 第三个参数为分享项 id
        arrItem.add(ShareItem(R.drawable.kg_share_download_img, "下载", 6))
        arrItem.add(ShareItem(com.zaltatro.common.R.drawable.kg_share_wx_icon_new, "微信好友", 1))
        arrItem.add(ShareItem(com.zaltatro.common.R.drawable.kg_share_wx_friend_ico_new, "朋友圈", 0))
        arrItem.add(ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qq, "QQ好友", 3))
        arrItem.add(ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qzone, "QQ空间", 4))
        arrItem.add(ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weibo, "新浪微博", 5))
        return arrItem
    }
}
