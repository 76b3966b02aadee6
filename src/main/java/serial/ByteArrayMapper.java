/*
 * Identity mapper for the byte cache: encode and decode each return the array they are given,
 * unchanged.
 */
package serial;

import com.zaltatro.android.cache.mapper.IByteMapper;

/**
 * 字节存储
 */
public class ByteArrayMapper implements IByteMapper<byte[]> {
    @Override
    public byte[] encode(byte[] bytes) {
        return bytes;
    }

    @Override
    public byte[] decode(byte[] stores) {
        return stores;
    }
}
