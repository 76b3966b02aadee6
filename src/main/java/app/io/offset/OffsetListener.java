/*
 * Callback that is handed an offset value as a long.
 */
package app.io.offset;

public interface OffsetListener {

	void onOffset(long offset);

}
