package com.tencent.base.data;

import java.io.IOException;

import parcel.PassableReader;
import parcel.PassableWriter;

/**
 * Stand-in for the Tencent base SDK's self-serializing data object: written as its class name,
 * its format version and then its own fields (writeTo); read back by making an instance of the
 * named class (public no-argument constructor) and letting it read its fields for that version
 * (readFrom). The app's parcel.PassableReader/PassableWriter drive it.
 */
public abstract class Passable {

    /** A new instance of the named Passable class. */
    public static Passable newInstance(String className) throws IOException {
        try {
            return (Passable) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IOException("cannot create " + className, e);
        }
    }

    /** The format version written before the fields. */
    public abstract int getVersion();

    public abstract void readFrom(PassableReader reader, int version) throws IOException;

    public abstract void writeTo(PassableWriter writer) throws IOException;
}
