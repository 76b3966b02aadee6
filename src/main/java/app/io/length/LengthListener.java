/*
 * Callback that is handed a length value as a long.
 */
package app.io.length;

public interface LengthListener {

	void onLength(long length);

}
