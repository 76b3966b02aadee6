package com.zaltatro.android.netmusic.discovery.flow.model.base;

public interface Releasable {
}
