/*
 * Result2 outcome with no payload; the private constructor makes instance its sole object.
 */
package result;

public final class Idle extends Result2 {
    private Idle() {
    }

    public static final Idle instance = new Idle();
}
