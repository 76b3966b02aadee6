/*
 * Holds share data as an eleven-field message: ten scalar or string fields plus a string-to-string
 * attribute map. It encodes, sizes, merges and parses that message through the base class k_2 and
 * the writer pi1.e_2. a() writes only fields holding a non-default value, in field-number order,
 * and b() computes and caches the matching byte count. c() is one dispatch method that, by the
 * ordinal of its k_2.h_2 argument, returns the shared default instance, merges another message,
 * parses input, marks the map, creates a message or builder, or hands out the lazily built parser.
 * The default instance built in the static block backs both getDefaultInstance() and every new
 * ShareInfoBuilder.
 */
package app.share.proto;

import com.xingin.xhssharesdk.a.j_2;
import com.xingin.xhssharesdk.a.k_2;
import com.xingin.xhssharesdk.a.s_2;

import java.io.IOException;
import java.util.Map;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareInfoMessage extends k_2<ShareInfoMessage, ShareInfoMessage.ShareInfoBuilder>
    implements s_2 {
    /**
     * Built once at class load; c() returns it for ordinal 0, after parsing (ordinal 2) and for
     * ordinal 6.
     */
    public static final ShareInfoMessage defaultInstance;
    /**
     * Volatile, so the double-checked creation in c() ordinal 7 publishes a fully built parser to
     * other threads.
     */
    public static volatile k_2.b_2 parser;
    /**
     * Integer fields are type_ (field 1), count_ (field 5) and level_ (field 7), with timestamp_
     * as the 64-bit field 8; zero means unset, so a zero value is never written or counted.
     */
    public int count_;
    public int level_;
    public int type_;
    public long timestamp_;
    /**
     * Field 11; during parsing it is replaced by a new map whenever its d flag is false.
     */
    public com.xingin.xhssharesdk.a.i_2<String, String> attributes_;
    /**
     * The constructor sets every string field to "", and an empty string is treated as unset.
     * These fields must not be null, because a(), b() and c() call isEmpty() on them.
     */
    public String title_;
    public String content_;
    public String url_;
    public String label_;
    public String channel_;
    public String detail_;

    public ShareInfoMessage() {
        attributes_ = com.xingin.xhssharesdk.a.i_2.b();
        title_ = "";
        url_ = "";
        content_ = "";
        label_ = "";
        channel_ = "";
        detail_ = "";
    }

    // 字段11（字符串到字符串的 map）的默认条目，用于读写 map 条目
    @SdkMark(code = 99)
    public static final class MapEntryHolder {

        /**
         * Codec for one map entry, using the string type from c_2.a_2.f for both the key (entry
         * field 1) and the value (entry field 2). a() and b() read its a metadata, and parsing
         * uses it to read entries.
         */
        public static final com.xingin.xhssharesdk.a.h_2<String, String> mapCodec;

        static {
            // Runs before the codec is created, in the same order as in the outer static block.
            SdkLoadIndicator_99.trigger();
            com.xingin.xhssharesdk.a.c_2.a_2 stringType = com.xingin.xhssharesdk.a.c_2.a_2.f;
            mapCodec = new com.xingin.xhssharesdk.a.h_2<>(stringType, stringType);
        }
    }

    public static ShareInfoMessage getDefaultInstance() {
        return defaultInstance;
    }

    @SdkMark(code = 99)
    public static final class ShareInfoBuilder extends k_2.a_2<ShareInfoMessage, ShareInfoBuilder>
            implements s_2 {

        /**
         * Starts from the shared default instance, which the outer static block must already have
         * built.
         */
        public ShareInfoBuilder() {
            super(getDefaultInstance());
        }
    }

    @Override
    public final void a(pi1.e_2 output) throws IOException {
        // Fields are written in ascending field-number order and skipped when they hold 0 or "",
        // so a message with only default values writes nothing.
        if (type_ != 0) {
            output.j(1, type_);
        }
        if (!title_.isEmpty()) {
            output.p(2, title_);
        }
        if (!url_.isEmpty()) {
            output.p(3, url_);
        }
        if (!content_.isEmpty()) {
            output.p(4, content_);
        }
        if (count_ != 0) {
            output.j(5, count_);
        }
        if (!label_.isEmpty()) {
            output.p(6, label_);
        }
        if (level_ != 0) {
            output.j(7, level_);
        }
        if (timestamp_ != 0) {
            output.w(timestamp_);
        }
        if (!channel_.isEmpty()) {
            output.p(9, channel_);
        }
        if (!detail_.isEmpty()) {
            output.p(10, detail_);
        }
        // Each map entry is written as its own field-11 record, so an empty map adds no bytes; b()
        // mirrors this same sum.
        for (Map.Entry<String, String> entry : attributes_.entrySet()) {
            com.xingin.xhssharesdk.a.h_2 entryCodec = MapEntryHolder.mapCodec;
            String key = entry.getKey();
            String value = entry.getValue();
            // 先写字段11的标签（长度分隔类型），再写条目长度，最后写键和值
            output.o(11, 2);
            com.xingin.xhssharesdk.a.h_2.a_2 metadata = entryCodec.a;
            int keySize = j_2.a(metadata.a, 1, key);
            // The entry length must be known before either part is written, so both sizes are
            // computed first. Writing the key before the value keeps the bytes consistent with
            // that length.
            output.A(j_2.a(metadata.c, 2, value) + keySize);
            j_2.g(output, metadata.a, 1, key);
            j_2.g(output, metadata.c, 2, value);
        }
    }

    @Override
    public final int b() {

        // f caches the serialized size, with -1 meaning not yet computed; once the size is stored,
        // later calls return it without recounting.
        int size = this.f;
        if (size != -1) return size;

        size = 0;
        if (type_ != 0) {
            // Each scalar adds the tag size for its field number plus the encoded size of its
            // value; string fields use c(), which takes the field number and the string together.
            size += pi1.e_2.n(1) + pi1.e_2.b(type_);
        }
        if (!title_.isEmpty()) {
            size += pi1.e_2.c(2, title_);
        }
        if (!url_.isEmpty()) {
            size += pi1.e_2.c(3, url_);
        }
        if (!content_.isEmpty()) {
            size += pi1.e_2.c(4, content_);
        }
        if (count_ != 0) {
            size += pi1.e_2.n(5) + pi1.e_2.b(count_);
        }
        if (!label_.isEmpty()) {
            size += pi1.e_2.c(6, label_);
        }
        if (level_ != 0) {
            size += pi1.e_2.n(7) + pi1.e_2.b(level_);
        }
        if (timestamp_ != 0) {
            size += pi1.e_2.n(8) + pi1.e_2.d(timestamp_);
        }
        if (!channel_.isEmpty()) {
            size += pi1.e_2.c(9, channel_);
        }
        if (!detail_.isEmpty()) {
            size += pi1.e_2.c(10, detail_);
        }
        for (Map.Entry<String, String> entry : attributes_.entrySet()) {
            com.xingin.xhssharesdk.a.h_2 entryCodec = MapEntryHolder.mapCodec;
            String key = entry.getKey();
            String value = entry.getValue();
            int tagSize = pi1.e_2.n(11);
            com.xingin.xhssharesdk.a.h_2.a_2 metadata = entryCodec.a;
            int keySize = j_2.a(metadata.a, 1, key);
            int entrySize = j_2.a(metadata.c, 2, value) + keySize;
            // Each entry adds the tag of field 11, the size of the length prefix that a() writes
            // with output.A, and the entry body. For example, a 6-byte body with a one-byte tag
            // and a one-byte prefix adds 8.
            size += pi1.e_2.v(entrySize) + entrySize + tagSize;
        }
        this.f = size;
        return size;
    }

    @Override
    public final Object c(k_2.h_2 method, Object arg0, Object arg1) {
        // Ordinals outside 0 to 7 throw UnsupportedOperationException; ordinals 2 and 6 break out
        // of the switch and return the default instance.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // 按字段合并另一条消息
                k_2.i_2 visitor = (k_2.i_2) arg0;
                ShareInfoMessage other = (ShareInfoMessage) arg1;
                // Each visitor call receives, for this side and the other side, whether it holds a
                // non-default value (non-zero or non-empty) together with both values; the call's
                // return becomes the new field value. The map is combined separately by visitor.d.
                type_ = visitor.e(type_ != 0, type_, other.type_ != 0, other.type_);
                title_ = visitor.a(!title_.isEmpty(), title_, !other.title_.isEmpty(), other.title_);
                url_ = visitor.a(!url_.isEmpty(), url_, !other.url_.isEmpty(), other.url_);
                content_ = visitor.a(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                count_ = visitor.e(count_ != 0, count_, other.count_ != 0, other.count_);
                label_ = visitor.a(!label_.isEmpty(), label_, !other.label_.isEmpty(), other.label_);
                level_ = visitor.e(level_ != 0, level_, other.level_ != 0, other.level_);
                timestamp_ = visitor.a(timestamp_ != 0, timestamp_, other.timestamp_ != 0, other.timestamp_);
                channel_ = visitor.a(!channel_.isEmpty(), channel_, !other.channel_.isEmpty(), other.channel_);
                detail_ = visitor.a(!detail_.isEmpty(), detail_, !other.detail_.isEmpty(), other.detail_);
                this.attributes_ = visitor.d(this.attributes_, other.attributes_);
                return this;
            }
            case 2: {
                // 从输入流逐个标签解析字段
                com.xingin.xhssharesdk.a.d_2 input = (com.xingin.xhssharesdk.a.d_2) arg0;
                pi1.g_2 extensionRegistry = (pi1.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each case label is the field number times 8 plus the wire type. For
                        // example, 8 is field 1 as a varint (1*8+0), 18 is field 2
                        // length-delimited (2*8+2), and 90 is map field 11 (11*8+2).
                        final int tag = input.k();
                        switch (tag) {
                            // Tag 0 marks the end of input and stops the loop.
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                type_ = input.e();
                                break;
                            }
                            case 18: {
                                title_ = input.i();
                                break;
                            }
                            case 26: {
                                url_ = input.i();
                                break;
                            }
                            case 34: {
                                content_ = input.i();
                                break;
                            }
                            case 40: {
                                count_ = input.e();
                                break;
                            }
                            case 50: {
                                label_ = input.i();
                                break;
                            }
                            case 56: {
                                level_ = input.e();
                                break;
                            }
                            case 64: {
                                // Field 8 is read with g() into the 64-bit timestamp.
                                timestamp_ = input.g();
                                break;
                            }
                            case 74: {
                                channel_ = input.i();
                                break;
                            }
                            case 82: {
                                detail_ = input.i();
                                break;
                            }
                            case 90: {
                                // When the map's d flag is false, as case 3 leaves it, a new map
                                // is installed before any entry is added, copying the existing
                                // entries if there are any.
                                if (!this.attributes_.d) {
                                    this.attributes_ = this.attributes_.isEmpty() ? new com.xingin.xhssharesdk.a.i_2<String, String>() : new com.xingin.xhssharesdk.a.i_2<String, String>(this.attributes_);
                                }
                                // Reads one entry from the input and puts it into attributes_.
                                MapEntryHolder.mapCodec.b(this.attributes_, input, extensionRegistry);
                                break;
                            }
                            default:
                                // Unrecognized tags are passed to h(), and parsing stops when h()
                                // returns false.
                                if (!input.h(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (pi1.h_2 e) {
                        // Both parse errors and I/O errors leave c() as RuntimeException, with I/O
                        // errors first wrapped in pi1.h_2 carrying the original message. Fields
                        // read before the failure stay set.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new pi1.h_2(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                // 冻结 map 字段
                attributes_.d = false;
                return null;
            case 4:
                return new ShareInfoMessage();
            case 5:
                return new ShareInfoBuilder();
            case 6:
                break;

            case 7:
                // 延迟创建解析器
                if (parser == null) {
                    // Re-checked under the class lock, so only one parser is created even when
                    // threads race.
                    synchronized (ShareInfoMessage.class) {
                        if (parser == null) {
                            parser = new k_2.b_2<>(defaultInstance);
                        }
                    }
                }
                return parser;

            default:
                throw new UnsupportedOperationException();
        }

        return defaultInstance;
    }

    static {

        SdkLoadIndicator_99.trigger();

        // Built after the trigger call, and g() is run on it once before any caller can obtain it.
        defaultInstance = new ShareInfoMessage();
        defaultInstance.g();
    }
}
