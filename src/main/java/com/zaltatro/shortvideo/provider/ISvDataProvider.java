package com.zaltatro.shortvideo.provider;

/**
 * A provider the short-video module registers in SvDataProvider under a service name; callers cast
 * the one they look up to its own type. No member is called through this type.
 */
public interface ISvDataProvider {
}
