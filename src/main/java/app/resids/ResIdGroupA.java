/*
 * Holds a single public static int value that any code can read or reassign.
 */
package app.resids;

public final class ResIdGroupA {
	public static int resIdA = 2131235084;
}
