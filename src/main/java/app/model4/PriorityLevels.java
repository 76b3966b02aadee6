/*
 * Two public, mutable int priority values; the high value is numerically larger.
 */
package app.model4;

public class PriorityLevels {
    
    public static int PRIORITY_LOW = 4;

    public static int PRIORITY_HIGH = 5;

}
