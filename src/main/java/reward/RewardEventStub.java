package reward;

/**
 * EventBus event: the musical-note task records were reloaded, so listeners set up their task
 * awards again.
 */
public class RewardEventStub {
}
