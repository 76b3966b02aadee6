package startup

import android.os.Process
import app.boot.startup.OnFrontTask
import ark.ArkUnit
import com.zaltatro.sudice.phase.SudicePhaseArranger
import com.zaltatro.android.app.boot.fast.BootMagicBox

/**
 * ArkWorldPhase(Completed), args (ark, timestamp): the start of the main screen is over, so the
 * main thread goes back from the raised priority of PreCreate to the default one.
 */
class CompletedPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        BootMagicBox.getInstance().markBootComplete()
        return arrayOf(OnFrontTask("RestoreMainThreadTask", false, 10) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
        })
    }
}
