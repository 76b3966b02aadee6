package app.braleren;

import java.util.concurrent.TimeUnit;

/**
 * 时间变量
 */
public class TimeConstants {

    /**
     * In seconds, for isObleVelValid. The other two constants are in milliseconds.
     */
    public static final long tenMinutesInSeconds = TimeUnit.MINUTES.toSeconds(10);
    public static final long oneMinuteInMillis = TimeUnit.MINUTES.toMillis(1);
    public static final long tenSecondsInMillis = TimeUnit.SECONDS.toMillis(10);

}
