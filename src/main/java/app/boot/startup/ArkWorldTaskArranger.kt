package app.boot.startup

import ark.ArkUnit
import com.zaltatro.lantador.IArkActivity
import com.zaltatro.sudice.phase.SudicePhaseArranger

/**
 * ArkWorldPhase(Idle), args (ark): the sundry business of the main screen, run on the main thread
 * once it is idle.
 */
class ArkWorldTaskArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        val ark = args.firstOrNull() as? IArkActivity ?: return emptyArray()
        return arrayOf(ArkIdleSundryBusinessMainThreadTask(ark))
    }
}
