/*
 * Holds the list of ModeItem entries that make up mode data.
 */
package app.listenmode

data class ModeData(val modeData: List<ModeItem>)
