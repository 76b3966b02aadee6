package app.boot.startup

import app.core2.MainFragmentFactory
import ark.ArkUnit
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.sudice.phase.SudicePhaseArranger

/**
 * ArkWorldPhase(PreCreate), args (ark, savedInstanceState): while the main screen is being created
 * the main thread runs at raised priority, and the maker of the four main tabs is registered
 * before the main page (MainFragmentContainer) is created.
 */
class CreateStartPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        return arrayOf(
            ElevateMainThreadTask(),
            OnFrontTask("MainFragmentFactoryTask", false, 10) {
                MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
            },
        )
    }
}
