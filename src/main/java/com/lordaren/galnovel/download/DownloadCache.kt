package com.lordaren.galnovel.download

/**
 * Looks up what an earlier download left for an id, so the engine can answer without downloading
 * again. getCache gives null when nothing usable is held.
 */
abstract class DownloadCache<Info> {
    abstract fun getCache(id: String?): Info
}
