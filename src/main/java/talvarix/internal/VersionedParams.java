/*
 * A string-keyed map of parameters. put stores any value, and getVersion reads the "version" key
 * and turns the value into a String.
 */
package talvarix.internal;

import java.util.HashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 参数映射
 */
@SdkMark(code = 58)
public final class VersionedParams extends SerialBase {
   public HashMap<String, Object> params = new HashMap<String, Object>();

   static {
      SdkLoadIndicator_58.trigger();
   }

   /**
    * Returns null for null, the same object for a String, and toString() for anything else. For
    * example, an Integer 3 gives "3".
    */
   public static String toStringValue(Object value) {
      String result = null;
      if(value == null) {
      } else if(value instanceof String) {
         result = (String)value;
      } else {
         result = value.toString();
      }

      return result;
   }

   // 获取版本号
   public final String getVersion() {
      // A missing key and a null value both give null.
      return toStringValue(this.params.get("version"));
   }

   public final void put(String paramKey, Object paramValue) {
      this.params.put(paramKey, paramValue);
   }
}
