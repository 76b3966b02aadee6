/*
 * Wraps one int set by the constructor; no getter exposes it.
 */
package app.network5;

public class ValueHolder
{
  private int value;
  
  public ValueHolder(int value) {
    this.value = value;
  }
}
