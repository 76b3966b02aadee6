package app.boot.startup

import ark.ArkUnit
import com.zaltatro.lantador.IArkActivity
import com.zaltatro.sudice.phase.SudicePhaseArranger

/**
 * ArkWorldPhase(PostCreated), args (ark, savedInstanceState): the post-create business of the main
 * screen, on a boot thread.
 */
class CreateEndPhaseArranger : SudicePhaseArranger {
    override fun arrange(vararg args: Any): Array<ArkUnit> {
        val ark = args.firstOrNull() as? IArkActivity ?: return emptyArray()
        return arrayOf(ArkPostCreateSundryBusinessSubThreadTask(ark))
    }
}
