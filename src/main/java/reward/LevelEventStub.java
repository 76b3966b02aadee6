package reward;

/**
 * EventBus event: the musical-note state (sign-in state or task info) was loaded or reset.
 */
public class LevelEventStub {
}
