/*
 * Wraps one int, set in the constructor and read through getValue.
 */
package app.model12;

public class IntHolder {
  int value;

  public IntHolder(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
