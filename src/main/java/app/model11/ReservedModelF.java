package app.model11;

/**
 * Event without data: posting it is the whole message.
 */
public class ReservedModelF {
}
