/*
 * Holds a single string resource id as a fixed int literal.
 */
package resid;

public final class StringIds {
  public static int stringIdA = 2131820843;
}
