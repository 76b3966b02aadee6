package app.event;

/**
 * 不带数据的事件类
 */
public class EventTagF {
}
