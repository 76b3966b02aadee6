/*
 * Plain holder of public name, enabled and count fields.
 */
package app.model7;

public class PlayStatus {
    public String name;
    public boolean enabled;
    public int count;
}
