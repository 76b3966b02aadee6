package app.stamp;

/**
 * When an update check got its answer: the update checkers stamp each reply with current().
 */
public final class CheckStamp {

    private final long timeMillis;

    private CheckStamp(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public static CheckStamp current() {
        return new CheckStamp(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return String.valueOf(timeMillis);
    }
}
