package events;

/**
 * Asks the open share pages to close. Has no fields.
 */
public class FinishShareEvent {

}
