package listenmode

import app.listenmode.ListenModeItem

/** The name a listen mode shows under: its display name when one is set, else its name. */
fun ListenModeItem.getDisplayName(): String = displayName?.takeIf { it.isNotBlank() } ?: name
