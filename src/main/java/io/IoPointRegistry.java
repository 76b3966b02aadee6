/*
 * Maps FileDescriptor keys to IOPoint values weakly, so entries vanish once a descriptor is
 * unreachable.
 */
package io;

import com.zaltatro.hook.io.IOPoint;

import java.io.FileDescriptor;
import java.util.Map;
import java.util.WeakHashMap;

public class IoPointRegistry {
    private final Object lock = new Object();
    private Map<FileDescriptor, IOPoint> ioPoints = new WeakHashMap<>();

}
