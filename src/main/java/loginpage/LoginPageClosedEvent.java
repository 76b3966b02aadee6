package loginpage;

/** EventBus event posted one second after the login page (KgUserLoginAndRegActivity) was destroyed. */
public class LoginPageClosedEvent {
}
