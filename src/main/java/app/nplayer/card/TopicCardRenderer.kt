/*
 * Inflates and binds the topic variant of a song card. createTopicCard checks the data, inflates
 * the layout, then fills in the name, the summary line, up to three work tiles and the click
 * targets. Whether isValidTopicId accepts the topic id decides if the tiles, title, icon and card
 * body get listener callbacks. Every method first offers its call to SwordProxy when
 * SwordSwitches.switches1 is non-null, and returns early (with the proxy's result where it has
 * one) if the proxy reports support. The open, title, topic, card and work handlers forward to the
 * listener and do nothing when it is null.
 */
package app.nplayer.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources3.LayoutResources
import app.resources3.StringResources
import app.resources3.ViewResources
import com.bumptech.glide.Glide
import com.zaltatro.android.app.nplayer.utils.NPlayerSongCardClickListener
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object TopicCardRenderer {

    fun createTopicCard(
        context: Context,
        cardData: NPlayerSongCardData?,
        clickListener: NPlayerSongCardClickListener?,
    ): View? {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy3Arg(context, cardData, clickListener, this, 6665789342223L)
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }
        // Returns null when there is no card data or topic info, so callers must handle a missing
        // view.
        val topicInfo = cardData?.topicInfo ?: return null
        // Only cards typed CardType.TOPIC with a non-blank topic name get a view; for example, a
        // name of "  " returns null.
        if (cardData.type != CardType.TOPIC || topicInfo.topicName.isBlank()) return null
        // Inflates with a null parent and attachToRoot false, so the caller decides where the view
        // is attached and no parent layout params are applied.
        val view = LayoutInflater.from(context).inflate(LayoutResources.nplayer_song_card_topic, null, false)
        // Computed once and passed to both bindWorks and bindActions, so both agree on whether
        // click targets are wired.
        val hasTopicId = isValidTopicId(topicInfo.topicId)
        OwnerCardBinder.initBlurView(view)
        view.findViewById<TextView>(ViewResources.topic_name).apply {
            text = topicInfo.topicName
        }
        bindTopicText(context, view, topicInfo)
        bindWorks(context, view, cardData, topicInfo, hasTopicId, clickListener)
        bindActions(view, cardData, hasTopicId, clickListener)
        // The open button is wired whatever the topic id is, unlike the other click targets.
        view.findViewById<View>(ViewResources.open_button).setOnClickListener { onOpenClick(clickListener, cardData, it) }
        return view
    }

    private fun bindTopicText(context: Context, view: View, topicInfo: TopicCardInfo) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(context, view, topicInfo, this, 6674379277321L).isSupported
        ) return
        val textView = view.findViewById<TextView>(ViewResources.topic_summary)
        val text = buildTopicText(context, topicInfo)
        // A blank summary hides the view with GONE so it takes no space; otherwise the view is
        // made visible and filled.
        if (text.isBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    private fun bindWorks(
        context: Context,
        view: View,
        cardData: NPlayerSongCardData,
        topicInfo: TopicCardInfo,
        hasTopicId: Boolean,
        clickListener: NPlayerSongCardClickListener?,
    ) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy6Arg(context, view, cardData, topicInfo, hasTopicId, clickListener, this, 6678674244618L).isSupported
        ) return
        val recent = view.findViewById<View>(ViewResources.works_container)
        // At most three works are shown, one for each of the three item ids below; any further
        // works are dropped.
        val works = topicInfo.works.take(3)
        // With no works the whole container collapses and no item is touched.
        if (works.isEmpty()) {
            recent.visibility = View.GONE
            return
        }
        recent.visibility = View.VISIBLE
        val workIds = intArrayOf(ViewResources.work_item_1, ViewResources.work_item_2, ViewResources.work_item_3)
        workIds.forEachIndexed { index, id ->
            val itemView = view.findViewById<View>(id)
            val work = works.getOrNull(index)
            if (work == null) {
                // Unfilled slots use INVISIBLE rather than GONE so they keep their layout space;
                // for example, two works leave the third slot empty but still sized.
                itemView.visibility = View.INVISIBLE
                return@forEachIndexed
            }
            itemView.visibility = View.VISIBLE
            val cover = itemView.findViewById<ImageView>(ViewResources.work_cover)
            // A blank cover URL skips Glide, leaving whatever the cover ImageView already shows.
            if (work.coverUrl.isNotBlank()) {
                Glide.with(context)
                    .load(work.coverUrl)
                    .centerCrop()
                    .into(cover)
            }
            val playIcon = itemView.findViewById<View>(ViewResources.work_play_icon)
            val countView = itemView.findViewById<TextView>(ViewResources.work_play_count)
            playIcon.visibility = View.VISIBLE
            countView.visibility = View.VISIBLE
            countView.text = PlayerUtils2.formatCount(work.playCount)
            itemView.findViewById<TextView>(ViewResources.work_title).text = work.songName
            // Tiles get a click listener only when the topic id is valid.
            if (hasTopicId) {
                itemView.setOnClickListener { onWorkClick(clickListener, cardData, it) }
            }
        }
    }

    private fun buildTopicText(context: Context, topicInfo: TopicCardInfo): String {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(context, topicInfo, this, 6682969211915L)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // Picks the format by subtitle. A blank subtitle uses topic_stats with the browse and work
        // counts; otherwise topic_stats_with_subtitle takes the subtitle first, then the same two
        // counts.
        return if (topicInfo.subtitle.isBlank()) {
            context.getString(StringResources.topic_stats, topicInfo.browseCount, topicInfo.workCount)
        } else {
            context.getString(StringResources.topic_stats_with_subtitle, topicInfo.subtitle, topicInfo.browseCount, topicInfo.workCount)
        }
    }

    private fun bindActions(
        view: View,
        cardData: NPlayerSongCardData,
        hasTopicId: Boolean,
        clickListener: NPlayerSongCardClickListener?,
    ) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy4Arg(view, cardData, hasTopicId, clickListener, this, 6670084310024L).isSupported
        ) return
        val topicIcon = view.findViewById<View>(ViewResources.topic_entry)
        // Without a valid id the topic icon is hidden and the title gets no click listener; the
        // card body and footer take the blank and footer handlers instead.
        if (!hasTopicId) {
            topicIcon.visibility = View.GONE
            view.setOnClickListener { onBlankClick(it) }
            view.findViewById<View>(ViewResources.card_footer).setOnClickListener { onFooterClick(it) }
            return
        }
        // With a valid id, the title, the icon and the card body all route to onCardClick on the
        // listener.
        topicIcon.visibility = View.VISIBLE
        view.findViewById<View>(ViewResources.topic_name).setOnClickListener { onTitleClick(clickListener, cardData, it) }
        topicIcon.setOnClickListener { onTopicClick(clickListener, cardData, it) }
        view.setOnClickListener { onCardClick(clickListener, cardData, it) }
    }

    private fun onOpenClick(clickListener: NPlayerSongCardClickListener?, cardData: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(clickListener, cardData, view, null, 6691559146509L).isSupported
        ) return
        // Only the open button reaches onCardAction; the title, topic, card and work handlers call
        // onCardClick instead.
        clickListener?.onCardAction(cardData)
    }

    private fun onTitleClick(clickListener: NPlayerSongCardClickListener?, cardData: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(clickListener, cardData, view, null, 6704444048904L).isSupported
        ) return
        clickListener?.onCardClick(cardData)
    }

    private fun onTopicClick(clickListener: NPlayerSongCardClickListener?, cardData: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(clickListener, cardData, view, null, 6708739016201L).isSupported
        ) return
        clickListener?.onCardClick(cardData)
    }

    private fun onCardClick(clickListener: NPlayerSongCardClickListener?, cardData: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(clickListener, cardData, view, null, 6713033983498L).isSupported
        ) return
        clickListener?.onCardClick(cardData)
    }

    private fun onWorkClick(clickListener: NPlayerSongCardClickListener?, cardData: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(clickListener, cardData, view, null, 6717328950795L).isSupported
        ) return
        clickListener?.onCardClick(cardData)
    }

    private fun onFooterClick(view: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, null, 6700149081103L).isSupported) return
    }

    private fun onBlankClick(view: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, null, 6695854113806L).isSupported) return
    }

    // Blank and "null" ids are invalid; a numeric id must be positive, any other text counts as valid.
    private fun isValidTopicId(topicId: String): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(topicId, this, 6687264179212L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Trimming first means " 12 " is read as the number 12 and is valid, while " null " is
        // rejected just like "null".
        val value = topicId.trim()
        return value.isNotBlank() &&
            value != "null" &&
            (value.toLongOrNull()?.let { numericId -> numericId > 0L } ?: true)
    }
}
