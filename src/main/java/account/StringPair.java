package account;

/**
 * 字符串二元组
 */
public class StringPair {
    /**
     * Both fields are public and stay null until assigned.
     */
    public String first;
    public String second;
}
