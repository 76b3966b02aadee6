package contact;

/**
 * Ends the contact friends load (NewContactDataManager) when one of its requests fails: the
 * failing step's code with a message.
 */
public class ContactRequestException extends Exception {
    private final int code;

    public ContactRequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
