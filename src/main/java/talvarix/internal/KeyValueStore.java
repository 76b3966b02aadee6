/*
 * String and int key-value storage; the put methods return a boolean result.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface KeyValueStore {
   boolean putInt(String key, int value);

   String getString(String key, String defaultValue);

   int getInt(String key);

   boolean putString(String key, String value);
}
