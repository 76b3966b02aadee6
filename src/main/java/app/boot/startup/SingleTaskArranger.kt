package app.boot.startup

import app.context2.AppState
import ark.ArkUnit
import com.zaltatro.sudice.phase.SudicePhaseArranger
import com.zaltatro.android.app.boot.fast.BootMagicBox

/**
 * ArkWorldPhase(Stable), args (ark, timestamp): a single unit, which writes out the start-up log
 * once the main screen is stable.
 */
class SingleTaskArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        BootMagicBox.getInstance().markBootStable()
        return arrayOf(OnFrontTask("StableFlushLogTask", true, 10) {
            AppState.flushLogger()
        })
    }
}
