package app.lantador

import com.zaltatro.lantador.LantaDorLauncher

/**
 * This is the one shared LantaDorLauncher instance, created on first access.
 */
object LantaDorSingleton : LantaDorLauncher()
