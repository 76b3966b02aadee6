package com.zaltatro.common.flutter;

/**
 * What the app offers to the flutter pages (set on FlutterManager before they load).
 */
public interface AppApi {
}
