package app.boot.startup

/**
 * Orders the boot phases as they happen: the application attach, then the phases of the main
 * screen from its creation to idle. Unknown phases come after the known ones, by name.
 */
class PhaseOrderComparator : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        val i1 = rank(o1)
        val i2 = rank(o2)
        return if (i1 != i2) i1.compareTo(i2) else o1.compareTo(o2)
    }

    private fun rank(phase: String): Int {
        val index = ORDER.indexOf(phase)
        return if (index >= 0) index else ORDER.size
    }

    companion object {
        private val ORDER = listOf(
            "Phase(AppAttachContext)",
            "ArkWorldPhase(PreCreate)",
            "ArkWorldPhase(PostCreated)",
            "ArkWorldPhase(MainFirstDrew)",
            "ArkWorldPhase(MainFirstFace)",
            "ArkWorldPhase(Completed)",
            "ArkWorldPhase(Stable)",
            "ArkWorldPhase(Idle)",
        )
    }
}
