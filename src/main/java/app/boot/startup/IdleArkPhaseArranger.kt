package app.boot.startup

import ark.ArkUnit
import com.zaltatro.sudice.phase.SudicePhaseArranger
import com.zaltatro.android.app.boot.fast.BootMagicBox

/**
 * ArkWorldPhase(MainFirstDrew), args (ark, timestamp): once the main screen has drawn, the web
 * containers get their fetch callback.
 */
class IdleArkPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        BootMagicBox.getInstance().markUiVisible()
        return arrayOf(EvvivoFetchCallbackTask())
    }
}
