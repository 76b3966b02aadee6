package app.core3;

/**
 * Posted when the user picks another share style in the share style dialog. Has no fields.
 */
public class ShareStyleChangedEvent {

}
