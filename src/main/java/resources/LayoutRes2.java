/*
 * Holds one public static int field set to a fixed literal value.
 */
package resources;

/**
 * 资源 ID
 */
public final class LayoutRes2 {

    public static int contentLayout = 2131558464;
}
