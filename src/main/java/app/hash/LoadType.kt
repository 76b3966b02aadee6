/*
 * Two load kinds, each carrying an integer code: 0 for the initial load and 1 for a lazy load.
 */
package app.hash

enum class LoadType(private val code: Int) {

    INITIAL_LOAD(0),
    LAZY_LOAD(1),

}
