package com.lordaren.tuned.download

/**
 * Empty marker type, visible only inside this module.
 */
internal interface CylevelCoverProcessor
