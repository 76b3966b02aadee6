/*
 * Four load phases, each tied to an integer code from 0 to 3.
 */
package app.jalderel.render

 enum class LoadState(private val code: Int) {
    IDLE(0),
    LOADING(1),
    SUCCESS(2),
    FAILED(3);

}
