/*
 * Holds four values from one program header entry as longs, wide enough for both entry widths.
 */
package ixrifen;

public abstract class QuadBase {
  public long first;
  public long second;
  public long third;
  public long fourth;
}
