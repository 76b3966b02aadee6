/*
 * Checks ServiceLocator under concurrent first use. Sixteen tasks on eight threads wait on one
 * latch, then all ask for IPlayerFeature at once, and an identity set collects what they got. One
 * entry in the set shows the calls shared a single instance, which getService returns again.
 * IPrivacy resolves to a PrivacyFace through both get and resolve. A feature registered without
 * its module answers null on repeated asks.
 */
package service

import com.norratra.cylevel.player.api.IPlayerFeature
import com.norratra.cylevel.test.api.ICylevelTestFeature
import com.zaltatro.privacy.PrivacyFace
import com.zaltatro.privacy.api.IPrivacy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Screens reach feature modules (privacy, player, ...) by their interface: the implementation
 * registered for it is created once and shared, also when first asked from several threads at
 * once; a feature whose module is not in the app answers null.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {

    @Test
    fun aFeatureIsFoundByItsInterfaceAndOneInstanceIsSharedAcrossThreads() {
        val pool = Executors.newFixedThreadPool(8)
        val start = CountDownLatch(1)
        // Identity, not equals, so two distinct instances that compare equal still count twice;
        // synchronized because tasks add concurrently.
        val seen = Collections.synchronizedSet(Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>()))
        try {
            val futures = (1..16).map {
                pool.submit {
                    // All tasks block here until countDown, so the first lookups overlap as far as
                    // the pool allows.
                    start.await()
                    seen.add(ServiceLocator.get(IPlayerFeature::class.java))
                }
            }
            start.countDown()
            // Waiting with a timeout makes a hung or failing task fail the test instead of
            // stalling it.
            futures.forEach { it.get(5, TimeUnit.SECONDS) }
        } finally {
            // shutdownNow in finally frees the threads even when a task fails.
            pool.shutdownNow()
        }
        assertEquals(1, seen.size)
        assertNotNull(seen.first())
        assertSame(seen.first(), ServiceLocator.getService(IPlayerFeature::class.java))

        val privacy = ServiceLocator.get(IPrivacy::class.java)
        assertTrue(privacy is PrivacyFace)
        assertSame(privacy, ServiceLocator.resolve(IPrivacy::class.java))
    }

    @Test
    fun aRegisteredFeatureWhoseModuleIsMissingAnswersNull() {
        assertNull(ServiceLocator.get(ICylevelTestFeature::class.java))
        // Asked a second time, the answer is still null rather than an exception.
        assertNull(ServiceLocator.get(ICylevelTestFeature::class.java))
    }
}
