/*
 * Holds two attribute resource ids as fixed int literals in mutable static fields.
 */
package resid;

public final class AttrIds {
  public static int attrTheme = 2130771983;
  public static int attrStyle = 2130771985;
}
