package app.boot.startup

import ark.ArkUnit
import com.zaltatro.sudice.phase.SudicePhaseArranger

/**
 * ArkWorldPhase(MainFirstDrew), args (ark, timestamp): once the main screen has drawn, the web
 * containers get their fetch callback.
 */
class IdleArkPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        return arrayOf(EvvivoFetchCallbackTask())
    }
}
