/*
 * Subclass of TrafficRecorder that adds nothing, inheriting every behavior unchanged.
 */
package app.network8;

import traffic.TrafficRecorder;

public class TrafficMonitorFallback extends TrafficRecorder
{
}
