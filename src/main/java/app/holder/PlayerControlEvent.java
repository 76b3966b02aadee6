package app.holder;

/** Posted when the player's controls changed; the playing bar refreshes its colours and buttons. */
public class PlayerControlEvent {
}
