/*
 * Holds two values from one table entry as longs, so the 32-bit and 64-bit readers share it.
 */
package ixrifen;

public abstract class PairBase {
  public long first;
  public long second;
}
