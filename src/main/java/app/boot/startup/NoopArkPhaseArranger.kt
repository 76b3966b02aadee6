package app.boot.startup

import ark.ArkUnit
import com.zaltatro.sudice.phase.SudicePhaseArranger

/**
 * ArkWorldPhase(MainFirstFace): the phase is marked, but the boot adds no unit of its own to it;
 * units come only from arrangers registered at run time.
 */
class NoopArkPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> = emptyArray()
}
