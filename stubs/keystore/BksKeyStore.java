// Stand-in for the keystore holder of the Huawei secure-network SDK (relocated here as
// keystore.BksKeyStore), which no registry serves: loads a BKS keystore (Android's BouncyCastle
// provider) from a stream with the given password.
package keystore;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

public class BksKeyStore {
    private final KeyStore keyStore;

    public BksKeyStore(InputStream in, String password) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(in, password == null ? null : password.toCharArray());
            keyStore = ks;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load BKS keystore", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }
}
