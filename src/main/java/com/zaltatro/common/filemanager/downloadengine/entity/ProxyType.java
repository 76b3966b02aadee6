package com.zaltatro.common.filemanager.downloadengine.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a download proxy's type: 2 an HTTP proxy, 1 a SOCKS proxy.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProxyType {
}
