package reward;

/**
 * EventBus event: a new day began, so the day's musical-note tasks were cleared and their awards
 * must be set up again.
 */
public class DialogTask {
}
