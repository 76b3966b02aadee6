package keys

import pair.PairKey

/**
 * Builds a key like "x/y" from effectApplied and activity, joined by a slash.
 */
fun PairKey.getKey() = "$effectApplied/$activity"
