package pelmelix.common.gourd.vine;

/**
 * Stand-in for the vendor plugin host's cipher service interface: what the host asks of the
 * SDK's cipher (TccCryptorImpl implements it over TccCryptor).
 */
public interface ICryptor {
    byte[] decrypt(byte[] data, byte[] key);

    byte[] encrypt(byte[] data, byte[] key);

    byte[] makePassword(byte[] seed);
}
