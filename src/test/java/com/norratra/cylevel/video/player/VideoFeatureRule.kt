package com.norratra.cylevel.video.player

import app.background.BackgroundTask
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.framework.database.DatabaseHelperV7
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import java.net.URI

/**
 * The video tests' app: set up as the process entry sets it up, IO work run at once, and the
 * pages' detail refreshes sent through a proxy where nothing listens, so they fail at once without
 * a lookup and the pages keep the stored records; afterwards the app database is closed.
 */
class VideoFeatureRule : ExternalResource() {

    private var reportClaimedBefore = false

    override fun before() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        reportClaimedBefore = BackgroundTask.running
        BackgroundTask.running = true
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", URI(LoopbackServer.closedUrl("/")).port.toString())
    }

    override fun after() {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        RxJavaHooks.reset()
        BackgroundTask.running = reportClaimedBefore
        val field = DatabaseHelperV7::class.java.getDeclaredField("sInstance")
        field.isAccessible = true
        (field.get(null) as DatabaseHelperV7?)?.close()
        field.set(null, null)
    }
}
