/*
 * Empty AppApi implementation: it declares no members and overrides nothing.
 */
package app.api;

import com.zaltatro.common.flutter.AppApi;

public class AppApiImpl implements AppApi {
}
