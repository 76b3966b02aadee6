/*
 * Three public string fields with no behaviour, all starting null.
 */
package account;

public class TextRecord {
    public String key;
    public String value;
    public String label;
}
