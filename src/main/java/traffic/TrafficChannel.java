package traffic;

/**
 * The channels whose network traffic is counted by the traffic stat service; the ordinal is what
 * crosses the process boundary.
 */
public enum TrafficChannel {
    TRAFFIC_PROTOCOL
}
