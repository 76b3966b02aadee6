/*
 * Holds one static ReentrantLock beside an empty static method.
 */
package app.h5.statistics;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StatisticsLock {

    private static final Lock lock = new ReentrantLock();

    public static void noOp() {
    }

}
