/*
 * Thin ProtocolVersion subclass that passes the protocol name and major and minor numbers straight
 * to the parent and adds the Serializable marker.
 */
package com.zaltatro.common.network.protocol;

import java.io.Serializable;

import org.apache.http.ProtocolVersion;

public class HttpProtocolVersion extends ProtocolVersion implements Serializable{
    public HttpProtocolVersion(String protocol, int major, int minor) {
        super(protocol, major, minor);
    }
}
