package account;

public class TextHolder {

    private String value;

    /**
     * Stores the argument as given, including null.
     */
    public TextHolder(String string) {
        this.value = string;
    }
}
