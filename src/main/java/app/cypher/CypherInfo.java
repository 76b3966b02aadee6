package app.cypher;

/**
 * The dynamic cipher key that CypherInterface.getCipher() hands out: the key text with its version
 * and type, and the server/local time pair (seconds) that CryptManager shifts the clock by (0 = none
 * recorded).
 */
public class CypherInfo {
    private String key;
    private int version;
    private int type;
    private int serverTime;
    private int localTime;

    public String getKeyText() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getLocalTime() {
        return localTime;
    }
}
