/*
 * Mutable record for a host endpoint: its port, a delay value, an enabled flag, and a weight that
 * starts at zero.
 */
package app.net.host;

public class HostRecord {
    public String host;
    public int port;
    public double delay;
    public boolean enabled;
    public double weight = 0;

    public HostRecord(String host, int port, double delay, boolean enabled) {
        this.host = host;
        this.port = port;
        this.delay = delay;
        this.enabled = enabled;
    }
}
