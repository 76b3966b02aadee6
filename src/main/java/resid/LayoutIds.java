package resid;

/**
 * Public non-final fields, so any code can reassign these ids at runtime.
 */
public final class LayoutIds {
  public static int layoutA = 2131558720;
  public static int layoutB = 2131559592;
  public static int layoutC = 2131559593;
  public static int layoutD = 2131559819;
  public static int layoutE = 2131559828;
}
