/*
 * Hosts a card inside a FrameLayout whose single child is a LithoView owned by a
 * TDFLithoViewController built in every constructor. Public binding, bounds and release calls pass
 * straight to that controller, which attaches the card as its surface and may ask it to render.
 * The controller calls onSurfaceUpdate on the UI thread after it shows a tree. Attach and detach
 * events go to TDFDevCardTrace, and measuring clamps oversized specs.
 */
package com.tencent.tdf.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.annotation.UiThread

import com.tencent.tdf.card.ITDFCard
import com.tencent.tdf.develop.TDFDevCardTrace

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFCardView : FrameLayout {
    
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Upper bound for the size part of a measure spec; onMeasure cuts any larger size down to
         * this value.
         */
        private const val MAX_MEASURE_SIZE = 1073741791
    }

    /**
     * Each constructor sets this through initialize, so it is ready before any public method runs.
     */
    private lateinit var viewController: TDFCardViewController<*, *>

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    /**
     * The controller is created first and then initialized in a separate call, which adds its
     * content view to this layout.
     */
    private fun initialize() {
        viewController = TDFLithoViewController(this, context)
        viewController.initialize()
    }

    /**
     * Binding the card that is already bound does nothing; otherwise a render is requested with
     * renderAsync passed on as its async flag.
     */
    fun bindCard(card: ITDFCard?, renderAsync: Boolean) {
        viewController.bindCard(card, true, renderAsync)
    }

    /**
     * Attaches the card but requests no render here.
     */
    fun bindCardWithoutRender(card: ITDFCard?) {
        viewController.bindCard(card, false, false)
    }

    fun getCurrentCard(): ITDFCard? {
        return viewController.getCurrentCard()
    }

    fun notifyVisibleBoundsChanged() {
        viewController.notifyVisibleBoundsChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TDFDevCardTrace.onCardAttachedToActivity(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TDFDevCardTrace.onCardDetachedFromActivity(this)
    }

    /**
     * Each dimension is handled on its own. A size above MAX_MEASURE_SIZE is rebuilt with that
     * size and the original mode, so an EXACTLY spec larger than the limit becomes EXACTLY at the
     * limit. Smaller specs pass unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            if (MeasureSpec.getSize(widthMeasureSpec) > MAX_MEASURE_SIZE) {
                MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, MeasureSpec.getMode(widthMeasureSpec))
            } else {
                widthMeasureSpec
            },
            if (MeasureSpec.getSize(heightMeasureSpec) > MAX_MEASURE_SIZE) {
                MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, MeasureSpec.getMode(heightMeasureSpec))
            } else {
                heightMeasureSpec
            }
        )
    }

    /**
     * Empty hook for subclasses, called after the controller applies a tree from the bound card.
     */
    @UiThread
    open fun onSurfaceUpdate(card: ITDFCard) {
    }

    /**
     * Unbinds and detaches the current card; bindCard can attach a card again afterwards.
     */
    fun release() {
        viewController.release()
    }
}
