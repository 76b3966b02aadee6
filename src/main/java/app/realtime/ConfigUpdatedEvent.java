package app.realtime;

/**
 * 配置更新后通过 EventBus.postSticky() 投递的粘性事件。
 */
public class ConfigUpdatedEvent {}
