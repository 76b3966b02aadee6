/*
 * Pairs two optional nested values, a ShareInfo under field 1 and a ShareInfoMessage under field
 * 2, and converts the pair to and from the same tagged form ShareInfo uses. a writes each nested
 * value that is non-null. b sizes each one as its tag, a length prefix and the nested value's own
 * b(). c's parse case reads each nested value inside a length bound and a depth check, then merges
 * it with any value already held.
 */
package app.share.proto;

import codec.Output;
import codec.ParseFailure;
import codec.Registry;
import com.xingin.xhssharesdk.a.d_2;
import com.xingin.xhssharesdk.a.k_2;
import com.xingin.xhssharesdk.a.r_2;
import com.xingin.xhssharesdk.a.s_2;
import com.xingin.xhssharesdk.a.u_2;

import java.io.IOException;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareRequest extends k_2<ShareRequest, ShareRequest.Builder> implements s_2 {
    /**
     * Both nested fields start null, and a and b treat null as absent.
     */
    public ShareInfo info_;
    public ShareInfoMessage media_;
    public static final ShareRequest DEFAULT_INSTANCE;
    public static volatile k_2.b_2 PARSER;

    public static ShareRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void a(Output output) throws IOException {
        if (info_ != null) {
            output.writeMessage(1, info_);
        }
        if (media_ != null) {
            output.writeMessage(2, media_);
        }
    }

    @Override
    public final int b() {
        int i = this.f;
        if (i != -1) {
            return i;
        }
        r_2 info = this.info_;
        int computeMessageSize;
        if (info != null) {
            int tagSize = Output.computeTagSize(1);
            int size = info.b();
            computeMessageSize = Output.computeRawVarint32Size(size) + size + tagSize;
        } else {
            computeMessageSize = 0;
        }
        r_2 media = this.media_;
        if (media != null) {
            int tagSize = Output.computeTagSize(2);
            int size = media.b();
            computeMessageSize += Output.computeRawVarint32Size(size) + size + tagSize;
        }
        this.f = computeMessageSize;
        return computeMessageSize;
    }

    static {
        SdkLoadIndicator_99.trigger();
        ShareRequest shareRequest = new ShareRequest();
        DEFAULT_INSTANCE = shareRequest;
        shareRequest.g();
    }

    @Override
    public final Object c(k_2.h_2 methodType, Object obj, Object obj2) {
        switch (methodType.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                k_2.i_2 merger = (k_2.i_2) obj;
                ShareRequest shareRequest = (ShareRequest) obj2;
                // Each nested value goes through merger.c with this record's value and the other
                // record's value, and the result is cast back to the field's type.
                this.info_ = (ShareInfo) merger.c(this.info_, shareRequest.info_);
                this.media_ = (ShareInfoMessage) merger.c(this.media_, shareRequest.media_);
                return this;
            }
            case 2: {
                d_2 codedInputStream = (d_2) obj;
                Registry extensionRegistryLite = (Registry) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = codedInputStream.k();
                        // A 0 tag skips every branch and reaches done = true below, ending the
                        // loop; an unknown tag that h rejects ends it the same way.
                        if (readTag != 0) {
                            if (readTag == 10) {
                                // Length-delimited nested message, merged into any value already present
                                k_2 info = this.info_;
                                k_2.a_2 builder;
                                if (info != null) {
                                    builder = (ShareInfo.Builder) info.h();
                                } else {
                                    builder = null;
                                }
                                u_2 parser = (u_2) ShareInfo.DEFAULT_INSTANCE.b(k_2.h_2.GET_PARSER);
                                int length = codedInputStream.e();
                                // h is raised before the nested parse and lowered after it, and
                                // once it has reached 100 the method throws before reading the
                                // nested body, which limits how deeply values nested inside values
                                // can be parsed.
                                if (codedInputStream.h >= 100) {
                                    throw ParseFailure.recursionLimitExceeded();
                                }
                                // The value c(length) returns is kept and written back to g after
                                // the nested parse, so the outer loop continues with the state it
                                // had before this field.
                                int oldLimit = codedInputStream.c(length);
                                codedInputStream.h++;
                                k_2 parsed = parser.a(codedInputStream, extensionRegistryLite);
                                // These four restoring steps run only when the nested parse
                                // returns normally; if it throws, they are skipped and the
                                // exception goes to the catch blocks below.
                                codedInputStream.b(0);
                                codedInputStream.h--;
                                codedInputStream.g = oldLimit;
                                codedInputStream.m();
                                // The parsed value is stored first. If a value was already
                                // present, the builder taken from it before parsing receives the
                                // new value through b, g is called on its e once if f is still
                                // false, and e then replaces the field.
                                ShareInfo shareInfo = this.info_ = (ShareInfo) parsed;
                                if (builder != null) {
                                    builder.b(shareInfo);
                                    if (!builder.f) {
                                        builder.e.g();
                                        builder.f = true;
                                    }
                                    this.info_ = (ShareInfo) builder.e;
                                }
                                // continue skips the done = true after the tag checks, so the loop
                                // reads the next tag.
                                continue;
                            }
                            // Tag 18 is field 2 with wire type 2 (2*8+2); it follows the same
                            // steps as field 1, using ShareInfoMessage's parser and builder.
                            if (readTag == 18) {
                                k_2 media = this.media_;
                                k_2.a_2 builder;
                                if (media != null) {
                                    builder = (ShareInfoMessage.ShareInfoBuilder) media.h();
                                } else {
                                    builder = null;
                                }
                                u_2 parser = (u_2) ShareInfoMessage.DEFAULT_INSTANCE.b(k_2.h_2.GET_PARSER);
                                int length = codedInputStream.e();
                                if (codedInputStream.h >= 100) {
                                    throw ParseFailure.recursionLimitExceeded();
                                }
                                int oldLimit = codedInputStream.c(length);
                                codedInputStream.h++;
                                k_2 parsed = parser.a(codedInputStream, extensionRegistryLite);
                                codedInputStream.b(0);
                                codedInputStream.h--;
                                codedInputStream.g = oldLimit;
                                codedInputStream.m();
                                ShareInfoMessage shareInfoMessage = this.media_ = (ShareInfoMessage) parsed;
                                if (builder != null) {
                                    builder.b(shareInfoMessage);
                                    if (!builder.f) {
                                        builder.e.g();
                                        builder.f = true;
                                    }
                                    this.media_ = (ShareInfoMessage) builder.e;
                                }
                                continue;
                            }
                            if (codedInputStream.h(readTag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (ParseFailure e) {
                        // Exceptions are wrapped exactly as in ShareInfo's parse loop, so callers
                        // see only unchecked exceptions.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new ParseFailure(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new ShareRequest();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The same double-checked lazy creation as in ShareInfo, locking on
                // ShareRequest.class.
                if (PARSER == null) {
                    synchronized (ShareRequest.class) {
                        if (PARSER == null) {
                            PARSER = new k_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @SdkMark(code = 99)
    public static final class Builder extends k_2.a_2<ShareRequest, Builder> implements s_2 {
        public Builder() {
            super(ShareRequest.getDefaultInstance());
        }

    }
}
