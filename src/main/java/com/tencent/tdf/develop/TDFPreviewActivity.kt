package com.tencent.tdf.develop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.card.ITDFCard
import com.tencent.tdf.view.TDFCardView
import com.tencent.vectorlayout.VectorLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The debug box's preview page (command 30, OpenPreviewPageHandler): shows one card of a bundle, full screen.
 * The bundle is opened with the registered native widgets (as the debug HMR card is), the card is created from its
 * path, built and bound to a TDFCardView; it is destroyed with the page.
 */
class TDFPreviewActivity : Activity() {

    companion object {
        private const val EXTRA_BUNDLE_NAME = "bundleName"
        private const val EXTRA_CARD_PATH = "cardPath"

        /** Opens the preview of [cardPath] in [bundleName] (from any context: a new task when it is not an activity). */
        @JvmStatic
        fun startWithParams(context: Context, bundleName: String?, cardPath: String?) {
            val intent = Intent(context, TDFPreviewActivity::class.java)
                .putExtra(EXTRA_BUNDLE_NAME, bundleName)
                .putExtra(EXTRA_CARD_PATH, cardPath)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val scope: CoroutineScope = MainScope()

    private var card: ITDFCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cardView = TDFCardView(this)
        setContentView(cardView)
        val bundleName = intent.getStringExtra(EXTRA_BUNDLE_NAME)
        val cardPath = intent.getStringExtra(EXTRA_CARD_PATH)
        if (bundleName == null || cardPath == null) {
            finish()
            return
        }
        scope.launch {
            val newCard = TDFBundle(bundleName, VectorLayout.getInstance().getNativeWidgetMap())
                .createCard(cardPath).getOrNull() ?: return@launch
            if (isFinishing || isDestroyed) {
                newCard.destroy()
                return@launch
            }
            card = newCard
            newCard.build(true)
            cardView.bindCard(newCard, true)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        card?.destroy()
        card = null
        super.onDestroy()
    }
}
