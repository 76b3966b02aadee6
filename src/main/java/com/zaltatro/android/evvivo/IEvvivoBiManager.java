package com.zaltatro.android.evvivo;

import java.util.HashMap;

/**
 * The evvivo (hippy) pages' statistics: traces a page's report data and hands out the recorded
 * start time report ("" when there is none).
 */
public interface IEvvivoBiManager {

    void trace(Object runtime, HashMap<String, String> result);

    String uploadStartTime();
}
