package app.boot.startup

import ark.ArkUnit
import com.zaltatro.sudice.phase.SudicePhaseArranger

/**
 * ArkWorldPhase(PreCreate), args (ark, savedInstanceState): while the main screen is being created
 * the main thread runs at raised priority.
 */
class CreateStartPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        return arrayOf(ElevateMainThreadTask())
    }
}
