/*
 * Subclass of TrafficRecorder that adds no members and inherits everything.
 */
package app.chinamobile;

import traffic.TrafficRecorder;

public class ChinaMobileRequest extends TrafficRecorder {
}
