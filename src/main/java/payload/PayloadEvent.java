package payload;

/** EventBus event carrying a payload from a web page to the page-jump bridge; it holds no data of its own. */
public class PayloadEvent {
}
