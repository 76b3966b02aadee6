package com.zaltatro.android.app.boot.fast

/**
 * Broadcasts the boot state of the process (started, ready, finished) to the listeners waiting
 * for it; LantaDorStateManager is the one radio of the process.
 */
interface ILantaDorRadio
