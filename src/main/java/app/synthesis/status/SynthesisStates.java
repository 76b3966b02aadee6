/*
 * Integer synthesis status codes: unset -2, idle 0, active 1, done 2.
 */
package app.synthesis.status;

public class SynthesisStates {

    public static int STATUS_UNSET = -2;

    public static int STATUS_IDLE = 0;

    public static int STATUS_ACTIVE = 1;

    public static int STATUS_DONE = 2;
}
