/*
 * Builds a card view by type: owner-work-release cards and topic cards go to their own builders.
 * Every other type, or a null cardData, goes to SongCardViewFactory, which receives the null
 * unchanged.
 */
package app.nplayer.card

import android.content.Context
import android.view.View
import com.zaltatro.android.app.nplayer.utils.NPlayerSongCardClickListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Description: card view factory
 */
object NPlayerCardFactory {
    /**
     * 创建卡片 View
     *
     * @param cardData 卡片数据
     * @param clickListener 点击事件监听
     * @return 卡片 View
     */
    fun createCardView(context: Context, cardData: NPlayerSongCardData?, clickListener: NPlayerSongCardClickListener?): View? {
        // When switches1 is set and the proxy reports support for this call, the proxy's result is
        // returned and the type dispatch below is skipped.
        if (SwordSwitches.switches1 != null) {
            val swordProxy = SwordProxy.proxy3Arg(context, cardData, clickListener, this, 6936372285966L)
            if (swordProxy.isSupported) {
                return swordProxy.result as View?
            }
        }
        when (cardData?.type) {
            CardType.OWNER_WORK_RELEASE -> return OwnerCardBinder.createOwnerCard(context, cardData, clickListener)
            CardType.TOPIC -> return TopicCardRenderer.createTopicCard(context, cardData, clickListener)
            else -> return SongCardViewFactory.createCardView(context, cardData, clickListener)
        }
    }

}
