/*
 * Reads a response body as one string and parses it with the given TypeAdapter into the target
 * type, unless the SwordProxy hook returns a result first.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class c_2<T> implements Converter<ResponseBody, T> {
  private final Gson a;
  private final TypeAdapter<T> b;

  c_2(Gson gson, TypeAdapter<T> adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 568211289145904L);
          if (result.isSupported) {
              return (T) result.result;
          }
      }

    // string() reads the entire body into memory and decodes it before parsing starts.
    String string = value.string();
    return b.fromJson(string);
  }
}
