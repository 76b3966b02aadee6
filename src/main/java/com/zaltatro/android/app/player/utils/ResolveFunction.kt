/*
 * Function object that builds a routing batch phase. A non-null flag token is returned directly as
 * the URL, with screen 0 and an empty root link. Otherwise PlayerRouter resolves the route from
 * the captured track, entry, mask and maps.
 */
package com.zaltatro.android.app.player.utils

internal class ResolveFunction(
    private val flagToken: String?,
    private val trackId: Long?,
    private val entry: PlayerRouter.CookieEntry,
    private val mask: Int,
    private val cookieMap: Map<String, String>,
    private val optionMap: Map<String, String>,
    private val extras: Map<String, Any?>
) : (Void?) -> PlayerRouter.BatchPhase {

    /**
     * The argument is ignored, and every input comes from the constructor.
     */
    override fun invoke(p1: Void?): PlayerRouter.BatchPhase {
        if (flagToken != null) {
            return PlayerRouter.BatchPhase(url = flagToken, screenId = 0, rootLink = "")
        }
        return PlayerRouter.resolveRoute(
            trackId = trackId,
            entry = entry,
            flag = mask,
            cookieMap = cookieMap,
            optionMap = optionMap,
            extras = extras
        )
    }
}
