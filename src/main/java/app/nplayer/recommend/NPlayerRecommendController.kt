/*
 * Keeps the player's recommendation capsule and song cards in step with recommendation events.
 * Every collaborator arrives as a provider lambda that is called at each use, so the current
 * track, capsule view and slot delegate are read fresh and the track or view may be null.
 * onRecommendEvent either clears state for a track with no recommendation or builds a local card
 * through applyRecommend, while clearRecommend and onRecommendRemoved cancel the pending text
 * request and reset the capsule. Each method returns early when SwordProxy reports it supports the
 * call.
 */
package app.nplayer.recommend

import app.evlelio.capsule.RecommendCapsuleCache
import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData
import app.user.CommonEnvManager
import app.resources3.StringResources
import com.zaltatro.android.app.nplayer.card.NPlayerSongCardSlotDelegate
import com.zaltatro.android.app.nplayer.card.SongCardRepository
import com.zaltatro.android.app.nplayer.view.NPlayerRecommendCapsuleView
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class NPlayerRecommendController(
    private val musicProvider: () -> KGTalleRel?,
    private val capsuleViewProvider: () -> NPlayerRecommendCapsuleView?,
    private val songCardSlotDelegateProvider: () -> NPlayerSongCardSlotDelegate,
    private val cancelMyTextRequest: () -> Unit
) {

    fun clearRecommend() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 11055245984269L).isSupported) {
            return
        }
        // The pending text request is cancelled before the capsule is destroyed, so no response
        // for it arrives while the capsule is being torn down.
        cancelMyTextRequest()
        capsuleViewProvider()?.destroy()
        songCardSlotDelegateProvider().clearDismissedMixIds()
    }

    fun onRecommendEvent(event: RecommendCapsuleCache.CapsuleEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 11046656049675L).isSupported) {
            return
        }
        // A value of 0 means removal: self-owned cards and the matched id for that track are
        // dropped, and the slot is refreshed only if that track is the one now playing.
        if (event.hasRecommend == 0) {
            SongCardRepository.removeSelfOwnerCards(event.evleLioId)
            RecommendCapsuleCache.removeMatchedKugouId(event.evleLioId)
            musicProvider()?.takeIf { it.mixId == event.evleLioId }?.let { wrapper ->
                songCardSlotDelegateProvider().onTopicChanged(wrapper)
            }
            capsuleViewProvider()?.onCapsuleChanged(event)
            return
        }

        val isPriorityContent = RecommendCapsuleCache.isMatchedKugouId(event.evleLioId)
        // A card counts as already shown when the text qualifies (priority or long), the event is
        // for the current track and the repository holds a cached card. For example, a matched id
        // on the playing track with a cached card gives animateSongCard false, and a toast is
        // shown instead.
        val hasCurrentCard = (isPriorityContent || RecommendCapsuleCache.isLongContent(event.content)) &&
            musicProvider()?.mixId == event.evleLioId &&
            SongCardRepository.hasCachedCard()
        applyRecommend(event.evleLioId, event.content, isPriorityContent, animateSongCard = !hasCurrentCard)
        capsuleViewProvider()?.onCapsuleChanged(event)
        if (hasCurrentCard) {
            capsuleViewProvider()?.context?.let { context ->
                ToastUtil.showToast(context, StringResources.recommendToast)
            }
        }
    }

    fun onRecommendRemoved(data: NPlayerSongCardData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 11050951016972L).isSupported) {
            return
        }
        // Removals whose recommend id does not match the cache for that track are ignored. The
        // capsule is reset only while that track is still playing.
        if (!RecommendCapsuleCache.matchKugouId(data.mixId, data.recommendKugouId)) return
        musicProvider()?.takeIf { it.mixId == data.mixId }?.let {
            cancelMyTextRequest()
            capsuleViewProvider()?.clearCurrent()
            capsuleViewProvider()?.refreshInfos()
        }
    }

    private fun applyRecommend(
        mixId: Long,
        recommendText: String?,
        isPriorityContent: Boolean,
        animateSongCard: Boolean
    ) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy4Arg(mixId, recommendText, isPriorityContent, animateSongCard, this, 11059540951566L).isSupported
        ) {
            return
        }
        // Events for a track that is no longer current are dropped, so a late event cannot write a
        // card for another song.
        val currentWrapper = musicProvider() ?: return
        if (currentWrapper.mixId != mixId) return

        // The text must be non-blank and either priority content or long enough for isLongContent.
        // Otherwise card is null, and null is what updateCards receives for this mixId.
        val safeText = recommendText
            ?.takeIf { it.isNotBlank() }
            ?.takeIf { isPriorityContent || RecommendCapsuleCache.isLongContent(it) }
        val card = safeText?.let {
            // Falls back from real name to nickname to a generic "me"
            val userName = CommonEnvManager.getUserRealName9()
                ?.takeIf { name -> name.isNotBlank() }
                ?: CommonEnvManager.getUserNickname()?.takeIf { nickname -> nickname.isNotBlank() }
                ?: "我"
            NPlayerSongCardData(
                mixId = mixId,
                content = it,
                tagsText = StringUtils2.truncate(PlayerUtils2.getMusicTag(currentWrapper), 200),
                type = CardType.ACTIVITY,
                title = userName + " 推荐这首歌",
                actionText = "编辑推荐语",
                activityId = "local_recommend_$mixId",
                isLocalRecommendCard = true,
                serviceType = 19,
                recommendKugouId = CommonEnvManager.getUserId().toString(),
                recommendUserName = userName,
                recommendUserAvatar = CommonEnvManager.getUserHeadUrl()
            )
        }

        SongCardRepository.updateCards(mixId, card)
        // The slot visibility is updated only when no card was already showing, which avoids
        // animating over a card that was just replaced.
        if (animateSongCard) {
            songCardSlotDelegateProvider().updateCardVisibility(currentWrapper)
        }
    }
}
