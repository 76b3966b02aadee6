package com.lordaren.ixvanex.lib.base

/**
 * Marker interface with no members for implementers to provide.
 */
interface SenderModelWorker
