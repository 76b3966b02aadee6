/*
 * Converts Serializable objects to bytes and back through Java object streams for the byte cache.
 * Decoding can only rebuild an object whose class is loadable at that time.
 */
package serial;

import com.zaltatro.android.cache.mapper.IByteMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化映射器
 */
public class SerializableMapper implements IByteMapper<Serializable> {

    /**
     * 对象序列化存储
     */
    @Override
    public byte[] encode(Serializable value) {
        // AutoCloseable 自动关闭
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(value);
            // The bytes are taken after writeObject inside the try. On an I/O error, an empty
            // array is returned instead of an exception.
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 对象反序列化
     */
    @Override
    public Serializable decode(byte[] stores) {
        // A null input gives null without opening a stream.
        if (stores == null) {
            return null;
        }

        // AutoCloseable 自动关闭
        try (ByteArrayInputStream bis = new ByteArrayInputStream(stores);
             ObjectInputStream ois = new ObjectInputStream(bis)
        ) {
            Object o = ois.readObject();
            // I/O and class-loading failures are printed and yield null, the same result as a null
            // input.
            return (Serializable) o;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
        return null;
    }
}
