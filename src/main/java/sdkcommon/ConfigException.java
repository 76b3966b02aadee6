/*
 * Checked exception that carries only a message.
 */
package sdkcommon;

public class ConfigException extends Exception {
    public ConfigException(String msg) {
        super(msg);
    }
}
