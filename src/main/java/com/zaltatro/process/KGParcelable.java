/*
 * Empty annotation types and creator interfaces for parcelables; none of them declares any member.
 */
package com.zaltatro.process;

public interface KGParcelable {
    public @interface ContentsFlags {
    }

    public @interface Stability {
    }

    public interface KGCreator<T> {

    }

    public interface KGClassLoaderCreator<T> extends KGCreator<T> {
    }

    public @interface WriteFlags {
    }
}
