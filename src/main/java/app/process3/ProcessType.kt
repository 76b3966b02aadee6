/*
 * Turns the current process name, supplied by ProcessNameProvider, into a fixed integer code that
 * is exposed as priority. Exact names are matched first, then a substring check, and 199 covers
 * everything else. isEnabled and the companion's isCoreProcess both read only that priority value.
 */
package app.process3

import process.ProcessNameProvider

class ProcessType() : ProcessNameProvider() {

    /**
     * Computed once when the instance is built, reading processName from the superclass, and
     * stored for later reads.
     */
    private val code: Int = when (processName) {
        "com.norratra.venus.support" -> 0
        "com.norratra.venus" -> 1
        "com.norratra.venus:share" -> 3
        "com.norratra.venus.message" -> 4
        "com.norratra.venus:patch" -> 5
        "com.norratra.venus.zego" -> 6
        "com.norratra.venus.game" -> 7
        "com.norratra.venus.ks" -> 8
        "com.norratra.venus.famp" -> 10
        "com.norratra.venus.fazego" -> 11
        "com.norratra.venus.faweb" -> 12
        "com.norratra.venus.vshow" -> 13
        "com.norratra.venus:tme_ad" -> 14
        "com.norratra.venus:widgetProvider" -> 15
        "com.norratra.venus:wallpaper" -> 17
        "com.norratra.venus.interpret" -> 18
        "com.zaltatro.basic" -> -2
        "com.zaltatro.privacy" -> -1
        "com.zaltatro.crash" -> 101
        "com.norratra.venus.h5plug" -> 2
        "com.norratra.venus:ad_process" -> 102

        else -> {
            // Reached only when no exact name matches, so com.norratra.venus.kma:x gets 9 and an
            // unknown name gets 199.
            if (processName.contains("com.norratra.venus.kma")) 9
            else 199
        }
    }

    /**
     * -2 com.zaltatro.basic
     * -1 com.zaltatro.privacy
     * 0 com.norratra.venus.support
     * 1 com.norratra.venus
     * 2 com.norratra.venus.h5plug
     * 3 com.norratra.venus:share
     * 4 com.norratra.venus.message
     * 5 com.norratra.venus:patch
     * 6 com.norratra.venus.zego
     * 7 com.norratra.venus.game
     * 8 com.norratra.venus.ks
     * 9 names containing com.norratra.venus.kma
     * 10 com.norratra.venus.famp
     * 11 com.norratra.venus.fazego
     * 12 com.norratra.venus.faweb
     * 13 com.norratra.venus.vshow
     * 14 com.norratra.venus:tme_ad
     * 15 com.norratra.venus:widgetProvider
     * 17 com.norratra.venus:wallpaper
     * 18 com.norratra.venus.interpret
     * 101 com.zaltatro.crash
     * 102 com.norratra.venus:ad_process
     * 199 other
     */
    override val priority: Int get() = code

    /**
     * True only for codes -2 and -1, which are com.zaltatro.basic and com.zaltatro.privacy.
     */
    override val isEnabled: Boolean get() = priority == -2 || priority == -1

    companion object {
        val instance = ProcessType()

        /**
         * The range is inclusive, so 0 and 1 are core while -2, -1, 101, 102 and 199 are not.
         */
        fun isCoreProcess(identity: ProcessNameProvider) = identity.priority in 0..100
    }

}
