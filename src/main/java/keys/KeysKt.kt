package keys

import report.PairKey

/**
 * Builds a key like "x/y" from the record's module name and api name, joined by a slash.
 */
fun PairKey.getKey() = "$moduleName/$apiName"
