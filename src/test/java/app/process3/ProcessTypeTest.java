/*
 * Checks the default ProcessType. Its name is the app's package name, its priority is 1, it is not
 * enabled, and the companion's isCoreProcess counts it as core.
 */
package app.process3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessTypeTest {

    @Test
    public void theAppsOwnProcessIsTheMainCoreProcessAndNotAKillTarget() {
        ProcessType type = new ProcessType();
        assertEquals("com.norratra.venus", type.getProcessName());
        assertEquals(1, type.getPriority());
        assertFalse(type.isEnabled());
        assertTrue(ProcessType.Companion.isCoreProcess(type));
    }
}
