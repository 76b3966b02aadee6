package loginevent;

/** EventBus event asking an open login page (KgUserLoginAndRegActivity) to finish. */
public class CloseLoginPageEvent {
}
