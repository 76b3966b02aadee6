/*
 * Checks which IProcessEntry ProcessEntryFactory hands a process, using stub identities, creators
 * and privacy configs. Identity fixes the priority and isEnabled a ProcessNameProvider reports.
 * Creator returns a fixed entry or null. Config answers allowIdentity with a fixed flag.
 * createOrThrow is the path used once privacy is agreed, and createWithMerciful the one used
 * before.
 */
package boot

import android.content.Intent
import com.zaltatro.janus.privacy.ExitProcessEntry
import com.zaltatro.janus.privacy.MainProcessEntry
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceActivityProxy
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceServiceProxy
import com.zaltatro.janus.process.IProcessEntry
import com.zaltatro.janus.process.ProcessEntryFactory
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import privacy.proxy.DefaultMercifulProcessEntry
import privacy.proxy.PrivacyConfig
import process.ProcessNameProvider
import service.ServiceLocator

/**
 * Which entry a process gets: the creator's entry once privacy is agreed, and before that the
 * creator's merciful entry, the merciful default, the main entry of an enabled process, or exit.
 */
@RunWith(RobolectricTestRunner::class)
class ProcessEntryChoiceTest {

    /**
     * A negative priority is what makes createOrThrow refuse, as the second test shows, even when
     * isEnabled is true.
     */
    private class Identity(override val priority: Int, override val isEnabled: Boolean) : ProcessNameProvider()

    private class Entry : IProcessEntry {
        override fun setupApplication(app: android.app.Application) {}
        override fun onCreate() {}
        override fun onLowMemory() {}
    }

    /**
     * createMercifulEntry always returns null, so the merciful tests fall through to the factory's
     * own choices.
     */
    private class Creator(private val entry: IProcessEntry?) : ProcessEntryFactory.ICreator {
        override fun createEntry(identity: ProcessNameProvider) = entry
        override fun createMercifulEntry(identity: ProcessNameProvider): IProcessEntry? = null
    }

    /**
     * allow alone decides allowIdentity, and both replace methods answer null.
     */
    private class Config(private val allow: Boolean) : PrivacyConfig() {
        override fun allowIdentity(identity: ProcessNameProvider) = allow
        override fun replaceActivity(originActivity: String, appStartIntent: Intent?): PrivacyLessMercifulReplaceActivityProxy? = null
        override fun replaceService(originService: String, intent: Intent?): PrivacyLessMercifulReplaceServiceProxy? = null
    }

    @Test
    fun agreedProcessGetsTheCreatorsEntry() {
        val entry = Entry()
        // With a positive priority and an entry from the creator, isEnabled false does not stop
        // the creator's entry being returned as is.
        assertSame(entry, ProcessEntryFactory.createOrThrow(Identity(1, false), Creator(entry)))
    }

    @Test(expected = IllegalAccessException::class)
    fun negativeProcessNeverGetsAFullEntry() {
        ProcessEntryFactory.createOrThrow(Identity(-1, true), Creator(Entry()))
    }

    @Test(expected = NullPointerException::class)
    fun missingEntryThrows() {
        // A null entry from the creator is not passed on; createOrThrow ends in
        // NullPointerException.
        ProcessEntryFactory.createOrThrow(Identity(1, false), Creator(null))
    }

    @Test
    fun privacyLessMainProcessGetsTheMercifulEntry() {
        // There is no creator entry and the config allows the identity, so a priority-1 process
        // gets the default merciful entry.
        val entry = ProcessEntryFactory.createWithMerciful(Identity(1, false), Creator(null), Config(true))
        assertTrue(entry is DefaultMercifulProcessEntry)
    }

    @Test
    fun privacyLessEnabledProcessGetsTheMainEntryElseExits() {
        // A refusing config with a negative but enabled identity still gets MainProcessEntry.
        assertTrue(ProcessEntryFactory.createWithMerciful(Identity(-1, true), Creator(null), Config(false)) is MainProcessEntry)
        // With no config at all and a disabled priority-3 identity, the result is
        // ExitProcessEntry.
        assertTrue(ProcessEntryFactory.createWithMerciful(Identity(3, false), Creator(null), null) is ExitProcessEntry)
    }

    interface NotRegistered

    @Test
    fun serviceLocatorAnswersNullForAnUnregisteredFeature() {
        // Nothing registers NotRegistered, so the lookup answers null and does not throw.
        assertNull(ServiceLocator.get(NotRegistered::class.java))
    }
}
