package talvarix.internal;

import java.util.List;

/**
 * Host and key settings of one SDK environment; EnvConfig supplies the values.
 * Every list method takes the environment type returned by getEnvType.
 */
public abstract class EnvironmentConfig {

    public abstract List<String> getIpList(int envType, int index);

    public abstract List<String> getHttpUrls(int envType);

    public abstract String getAppName();

    public abstract int getEnvType();

    public abstract boolean isFeatureEnabled();

    public abstract int getLogLevel();

    public abstract List<String> getMsfHosts(int envType);

    public abstract String getPublicKey();

    /** Type of getPublicKey(): 0 an RSA key (X.509, Base64 or PEM, as EnvConfig's), 1 an SM2 key. */
    public int getKeyType() {
        return 0;
    }

    /** Version of getPublicKey() sent with the wrapped key; empty (FilePathWrapper's default) when the environment names none. */
    public String getKeyVersion() {
        return "";
    }

    public abstract List<String> getSpartaUrls4(int envType);

    public abstract List<String> getTestHosts(int envType);

    public abstract List<String> getSpartaUrls(int envType);

    public abstract List<String> getIpv6Hosts(int envType, int index);
}
