package loadingPresenter;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole character stream into a String (HTTP bodies, web page contents), UTF-8 by
 * default.
 */
public class StreamUtils {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    /** The same default charset, under the name the web content loader reads. */
    public static final Charset charset = DEFAULT_CHARSET;

    /** Reads the reader to its end and closes it. */
    public static String readAll(Reader reader) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
