/*
 * Turns a value into a JSON request body. It writes the value through the type's Gson adapter into
 * an in-memory buffer as UTF-8, then wraps the bytes with the media type "application/json;
 * charset=UTF-8". The SwordProxy check at the start can return a proxied body instead.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class b_2<T> implements Converter<T, RequestBody> {
    private static final MediaType c = MediaType.get("application/json; charset=UTF-8");
    private static final Charset d = Charset.forName("UTF-8");

    private final Gson a;
    private final TypeAdapter<T> b;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 568206994178103L);
            if (result.isSupported) {
                return (RequestBody) result.result;
            }
        }

        // The whole body is built in memory before sending, so its length is known when the
        // RequestBody is created.
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(
                buffer.outputStream(), d);
        JsonWriter jsonWriter = a.newJsonWriter(writer);
        b.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer. Reading the bytes before this could
        // miss the final characters.
        jsonWriter.close();
        return RequestBody.create(c, buffer.readByteArray());
    }
}
