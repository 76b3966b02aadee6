package events;

/**
 * Posted on the default EventBus for a video ringtone; the ringtone page hands it to
 * TorbeRioStats.reportRingtoneEvent.
 */
public class RingtoneEvent {

}
