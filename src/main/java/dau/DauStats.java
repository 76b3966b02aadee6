package dau;

/**
 * The day of the last counted daily active use (the value SettingPrefs.setNewDauDate stores),
 * kept in memory for this process.
 */
public final class DauStats {

    private static volatile long dauDate;

    private DauStats() {
    }

    public static void updateDauDate(long date) {
        dauDate = date;
    }
}
