/*
 * An IntTypeAdapter whose fallback for unreadable values is fixed at zero.
 */
package app.util2

internal class DefaultIntTypeAdapter protected constructor() : IntTypeAdapter(0)
