package talvarix.internal;

/**
 * Hands out the SDK's key-value stores: the default one, or one by name (a null name selects the
 * default). Implemented by YFactoryProduct.
 */
public interface ConfigService {
    KvStore getStore();

    KvStore getStore(String name);
}
