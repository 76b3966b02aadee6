package com.zaltatro.common.event;

/**
 * Statistics events that the login and register pages raise for the web page that opened them
 * (WebEventAdapter forwards event N with the page identifier to AppStatisticsTask).
 */
public interface IKGFlexoWebEvent {
    void reportEvent1(String pageIdentifyStr);

    void reportEvent2(String pageIdentifyStr);

    void reportEvent3(String pageIdentifyStr);

    void reportEvent4(String pageIdentifyStr);

    void reportEvent5(String pageIdentifyStr);

    void reportEvent6(String pageIdentifyStr);

    void reportEvent7(String pageIdentifyStr);
}
