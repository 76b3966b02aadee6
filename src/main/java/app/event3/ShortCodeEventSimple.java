/*
 * Adds nothing to ShortCodeEvent; it only passes the code to the parent constructor.
 */
package app.event3;

public class ShortCodeEventSimple extends ShortCodeEvent{
	public ShortCodeEventSimple(short code) {
		super(code);
	}
}
