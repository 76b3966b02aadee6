/*
 * Holds one value read from a section header, widened to long for either entry width.
 */
package ixrifen;

public abstract class SingleBase {
  public long value;
}
