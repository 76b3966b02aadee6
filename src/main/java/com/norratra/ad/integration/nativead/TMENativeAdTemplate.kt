/*
 * Collects the views of a native ad layout, sorts them into two lists and routes their clicks to
 * one WidgetClickListener, tagged with a view type string. Only the Builder can create it: its
 * setters store views (some also set the view's tag), and build() hands them to the constructor.
 * The init block adds each non-null view to clickViewList (cover, logo, title, description) or
 * creativeViewList (the rest) and installs click listeners. The listener is looked up at click
 * time, so setWidgetClickListener may be called after build(); until then, clicks are dropped.
 */
package com.norratra.ad.integration.nativead

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
class TMENativeAdTemplate private constructor(
    ivCover: View?,
    ivLogo: View?,
    tvTitle: View?,
    tvDesc: View?,
    dynamicSmallCard: View?,
    dynamicBigCard: View?,
    btnActions: List<View>?,
    recallButton: View?,
    worldCupBallContainer: ViewGroup?,
    timelineContainer: View?
) {
    /**
     * Returned as is by clickViewList(), not copied; a view passed in two roles appears twice.
     */
    private val clickViewList = ArrayList<View>()
    private val creativeViewList = ArrayList<View>()

    interface WidgetClickListener {
        fun onWidgetClick(clickView: View, viewType: String)
    }

    /**
     * Null until setWidgetClickListener is called; each installed lambda reads this field when the
     * click happens, so replacing or clearing it affects views already wired up.
     */
    private var widgetClickListener: WidgetClickListener? = null

    init {
        var close: View?

        if (ivCover != null) {
            clickViewList.add(ivCover)
            close = ivCover
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, COVER) }
        }
        // A View keeps one OnClickListener, so if the same view is passed as both cover and logo,
        // this ICON listener replaces the COVER one.
        if (ivLogo != null) {
            clickViewList.add(ivLogo)
            close = ivLogo
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, ICON) }
        }
        if (tvTitle != null) {
            clickViewList.add(tvTitle)
            close = tvTitle
            // Title and description both report BACKGROUND, so the listener can tell them apart
            // only by the clickView argument, not by type.
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, BACKGROUND) }
        }
        if (tvDesc != null) {
            clickViewList.add(tvDesc)
            close = tvDesc
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, BACKGROUND) }
        }
        if (btnActions != null) {
            // Each button, including one added twice through the Builder, goes into
            // creativeViewList and reports CTA_TEXT.
            val iterator: Iterator<*> = btnActions.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next() as View
                creativeViewList.add(view)
                view.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, CTA_TEXT) }
            }
        }
        if (dynamicSmallCard != null) {
            creativeViewList.add(dynamicSmallCard)
            close = dynamicSmallCard
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, DYNAMIC_SMALL_CARD) }
        }
        if (dynamicBigCard != null) {
            creativeViewList.add(dynamicBigCard)
            if (dynamicSmallCard != null) {
                dynamicSmallCard.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, DYNAMIC_BIG_CARD) }
            }
        }
        if (recallButton != null) {
            creativeViewList.add(recallButton)
            close = recallButton
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, RECALL_BUTTON) }
        }
        // The container joins creativeViewList but gets no click listener here.
        if (worldCupBallContainer != null) {
            creativeViewList.add(worldCupBallContainer)
        }
        if (timelineContainer != null) {
            creativeViewList.add(timelineContainer)
            close = timelineContainer
            close.setOnClickListener { v -> widgetClickListener?.onWidgetClick(v, TIME_LINE_CONTAINER)}
        }
    }

    /**
     * Forwards a click from outside the template to the same listener with any type string, for
     * example MIDCARD or ENDCARD; does nothing while no listener is set.
     */
    fun appendCardClick(view: View, viewType: String) {
        widgetClickListener?.onWidgetClick(view, viewType)
    }

    fun clickViewList(): List<View> {
        return clickViewList
    }

    fun creativeViewList(): List<View> {
        return creativeViewList
    }

    fun setWidgetClickListener(widgetClickListener: WidgetClickListener?) {
        this.widgetClickListener = widgetClickListener
    }

    companion object {
        const val COVER = "cover"
        const val ICON = "icon"
        const val BACKGROUND = "background"
        const val CTA_TEXT = "cta-text"
        const val DYNAMIC_BIG_CARD = "dynamic_big_card"
        const val DYNAMIC_SMALL_CARD = "dynamic_small_card"
        const val RECALL_BUTTON = "recall_button"
        const val WORLD_CUP_BALL_CONTAINER = "world_cup_ball_container"
        const val TIME_LINE_CONTAINER = "time_line_container"

        // 中插
        const val MIDCARD = "midcard"

        // 尾帧
        const val ENDCARD = "endcard"
    }

    @Keep2
    class Builder {
        private var ivCover: View? = null
        private var ivLogo: View? = null
        private var tvTitle: View? = null
        private var tvDesc: View? = null
        private var dynamicSmallCard: View? = null
        private var dynamicBigCard: View? = null
        /**
         * Kept as a list, so repeated actionButtons calls append instead of replacing:
         * actionButtons(a) then actionButtons(b, c) yields three CTA buttons.
         */
        private val actionButtons: ArrayList<View> = ArrayList()
        private var recallButton: View? = null
        private var worldCupBallContainer: ViewGroup? = null
        private var timelineContainer: View? = null
        fun cover(ivCover: View): Builder {
            this.ivCover = ivCover
            return this
        }

        fun logo(ivLogo: View): Builder {
            this.ivLogo = ivLogo
            return this
        }

        fun title(tvTitle: View): Builder {
            this.tvTitle = tvTitle
            return this
        }

        fun desc(tvDesc: View): Builder {
            this.tvDesc = tvDesc
            return this
        }

        fun actionButtons(vararg tvActionButtons: View): Builder {
            actionButtons.addAll(tvActionButtons)
            return this
        }

        fun actionButtons(views: List<View>): Builder {
            actionButtons.addAll(views)
            return this
        }

        /**
         * Overwrites any tag already on the view; dynamicBigCard, worldCupBallContainer and
         * timelineContainer do the same, while the other setters leave tags alone.
         */
        fun dynamicSmallCard(smallCard: View): Builder {
            this.dynamicSmallCard = smallCard
            smallCard.tag = DYNAMIC_SMALL_CARD
            return this
        }

        fun dynamicBigCard(bigCard: View): Builder {
            this.dynamicBigCard = bigCard
            bigCard.tag = DYNAMIC_BIG_CARD
            return this
        }

        fun recallButton(button: View): Builder {
            this.recallButton = button
            return this
        }

        fun worldCupBallContainer(viewGroup: ViewGroup): Builder {
            this.worldCupBallContainer = viewGroup
            viewGroup.tag = WORLD_CUP_BALL_CONTAINER
            return this
        }

        fun timelineContainer(view: View): Builder {
            this.timelineContainer = view
            view.tag = TIME_LINE_CONTAINER
            return this
        }

        /**
         * Each call makes a new template from the stored views; since a view holds one click
         * listener, building twice from the same Builder leaves the views reporting only to the
         * newest template's listener.
         */
        fun build(): TMENativeAdTemplate {
            return TMENativeAdTemplate(
                ivCover, ivLogo, tvTitle, tvDesc, dynamicSmallCard, dynamicBigCard,
                actionButtons, recallButton, worldCupBallContainer, timelineContainer
            )
        }

    }
}
