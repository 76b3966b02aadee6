/*
 * Holds a flat record of twenty-five scalar fields (three ints and twenty-two strings) and
 * converts it to and from a tagged binary form. a writes each field that differs from its default
 * under a field number from 1 to 25, and b computes and caches the byte count of that same output.
 * c dispatches on the ordinal of a method-type enum to return the shared default instance, merge
 * another record in, parse input into this record, or create new records, builders and the shared
 * parser. Because a, b and the parse loop in c each list the fields separately, a field added to
 * one must be added to all three with the same number.
 */
package app.share.proto;

import codec.Output;
import codec.ParseFailure;
import codec.Registry;
import com.xingin.xhssharesdk.a.d_2;
import com.xingin.xhssharesdk.a.k_2;
import com.xingin.xhssharesdk.a.s_2;

import java.io.IOException;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareInfo extends k_2<ShareInfo, ShareInfo.Builder> implements s_2 {
    /**
     * Ints default to 0 and strings to an empty string, and a, b and the merge flags in c treat
     * those defaults as unset, so a field holding its default is never written.
     */
    public int type_;
    public String title_ = "";
    public String content_ = "";
    public String imageUrl_ = "";
    public String linkUrl_ = "";
    public String shareUrl_ = "";
    public String appId_ = "";
    public String appKey_ = "";
    public String channel_ = "";
    public String nickname_ = "";
    public String avatar_ = "";
    public String thumbnail_ = "";
    public String extra_ = "";
    public int level_;
    public String source_ = "";
    public String sourceId_ = "";
    public String token_ = "";
    public String secret_ = "";
    public String pageName_ = "";
    public String pageId_ = "";
    public String tag_ = "";
    public String summary_ = "";
    public String region_ = "";
    public String locale_ = "";
    public int priority_;
    /**
     * Assigned once in the static block and returned by getDefaultInstance, by Builder's
     * constructor and by several cases of c, so every caller shares this one object.
     */
    public static final ShareInfo DEFAULT_INSTANCE;
    /**
     * Created lazily by case 7 of c; volatile so that the double-checked lock there hands other
     * threads a fully constructed object.
     */
    public static volatile k_2.b_2 PARSER;

    public static ShareInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void a(Output output) throws IOException {
        if (type_ != 0) {
            output.writeInt32(1, type_);
        }
        if (!title_.isEmpty()) {
            output.writeString(2, title_);
        }
        if (!content_.isEmpty()) {
            output.writeString(3, content_);
        }
        if (!imageUrl_.isEmpty()) {
            output.writeString(4, imageUrl_);
        }
        if (!linkUrl_.isEmpty()) {
            output.writeString(5, linkUrl_);
        }
        if (!shareUrl_.isEmpty()) {
            output.writeString(6, shareUrl_);
        }
        if (!appId_.isEmpty()) {
            output.writeString(7, appId_);
        }
        if (!appKey_.isEmpty()) {
            output.writeString(8, appKey_);
        }
        if (!channel_.isEmpty()) {
            output.writeString(9, channel_);
        }
        if (!nickname_.isEmpty()) {
            output.writeString(10, nickname_);
        }
        if (!avatar_.isEmpty()) {
            output.writeString(11, avatar_);
        }
        if (!thumbnail_.isEmpty()) {
            output.writeString(12, thumbnail_);
        }
        if (!extra_.isEmpty()) {
            output.writeString(13, extra_);
        }
        if (level_ != 0) {
            output.writeInt32(14, level_);
        }
        if (!source_.isEmpty()) {
            output.writeString(15, source_);
        }
        if (!sourceId_.isEmpty()) {
            output.writeString(16, sourceId_);
        }
        if (!token_.isEmpty()) {
            output.writeString(17, token_);
        }
        if (!secret_.isEmpty()) {
            output.writeString(18, secret_);
        }
        if (!pageName_.isEmpty()) {
            output.writeString(19, pageName_);
        }
        if (!pageId_.isEmpty()) {
            output.writeString(20, pageId_);
        }
        if (!tag_.isEmpty()) {
            output.writeString(21, tag_);
        }
        if (!summary_.isEmpty()) {
            output.writeString(22, summary_);
        }
        if (!region_.isEmpty()) {
            output.writeString(23, region_);
        }
        if (!locale_.isEmpty()) {
            output.writeString(24, locale_);
        }
        if (priority_ != 0) {
            output.writeInt32(25, priority_);
        }
    }

    @Override
    public final int b() {
        int i = this.f;
        if (i != -1) {
            return i;
        }
        // Int fields cost their tag size plus the int's encoded size; each string goes through
        // computeStringSize with its field number.
        int computeInt32Size = this.type_ != 0 ? Output.computeTagSize(1) + Output.computeInt32Size(this.type_) : 0;
        if (!this.title_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(2, this.title_);
        }
        if (!this.content_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(3, this.content_);
        }
        if (!this.imageUrl_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(4, this.imageUrl_);
        }
        if (!this.linkUrl_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(5, this.linkUrl_);
        }
        if (!this.shareUrl_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(6, this.shareUrl_);
        }
        if (!this.appId_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(7, this.appId_);
        }
        if (!this.appKey_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(8, this.appKey_);
        }
        if (!this.channel_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(9, this.channel_);
        }
        if (!this.nickname_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(10, this.nickname_);
        }
        if (!this.avatar_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(11, this.avatar_);
        }
        if (!this.thumbnail_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(12, this.thumbnail_);
        }
        if (!this.extra_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(13, this.extra_);
        }
        if (this.level_ != 0) {
            // level_ and priority_ add their tag size the same way type_ does, only in two steps.
            int tagSize = Output.computeTagSize(14);
            computeInt32Size += Output.computeInt32Size(this.level_) + tagSize;
        }
        if (!this.source_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(15, this.source_);
        }
        if (!this.sourceId_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(16, this.sourceId_);
        }
        if (!this.token_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(17, this.token_);
        }
        if (!this.secret_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(18, this.secret_);
        }
        if (!this.pageName_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(19, this.pageName_);
        }
        if (!this.pageId_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(20, this.pageId_);
        }
        if (!this.tag_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(21, this.tag_);
        }
        if (!this.summary_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(22, this.summary_);
        }
        if (!this.region_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(23, this.region_);
        }
        if (!this.locale_.isEmpty()) {
            computeInt32Size += Output.computeStringSize(24, this.locale_);
        }
        if (this.priority_ != 0) {
            int tagSize = Output.computeTagSize(25);
            computeInt32Size += Output.computeInt32Size(this.priority_) + tagSize;
        }
        this.f = computeInt32Size;
        return computeInt32Size;
    }

    static {
        // trigger runs before the default instance exists. DEFAULT_INSTANCE is assigned before g
        // is called on it, and it must be set before any Builder is constructed, since Builder
        // passes it to its superclass.
        SdkLoadIndicator_99.trigger();
        ShareInfo shareInfo = new ShareInfo();
        DEFAULT_INSTANCE = shareInfo;
        shareInfo.g();
    }

    @Override
    public final Object c(k_2.h_2 methodType, Object obj, Object obj2) {
        switch (methodType.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                k_2.i_2 merger = (k_2.i_2) obj;
                ShareInfo shareInfo = (ShareInfo) obj2;
                // Each field is passed with a non-default flag for this record and for the other
                // one, and the result replaces this record's value. Ints go through merger.e and
                // strings through merger.a, with the same emptiness and zero tests that a and b
                // use.
                this.type_ = merger.e(this.type_ != 0, this.type_, shareInfo.type_ != 0, shareInfo.type_);
                this.title_ = merger.a(!this.title_.isEmpty(), this.title_, !shareInfo.title_.isEmpty(), shareInfo.title_);
                this.content_ = merger.a(!this.content_.isEmpty(), this.content_, !shareInfo.content_.isEmpty(), shareInfo.content_);
                this.imageUrl_ = merger.a(!this.imageUrl_.isEmpty(), this.imageUrl_, !shareInfo.imageUrl_.isEmpty(), shareInfo.imageUrl_);
                this.linkUrl_ = merger.a(!this.linkUrl_.isEmpty(), this.linkUrl_, !shareInfo.linkUrl_.isEmpty(), shareInfo.linkUrl_);
                this.shareUrl_ = merger.a(!this.shareUrl_.isEmpty(), this.shareUrl_, !shareInfo.shareUrl_.isEmpty(), shareInfo.shareUrl_);
                this.appId_ = merger.a(!this.appId_.isEmpty(), this.appId_, !shareInfo.appId_.isEmpty(), shareInfo.appId_);
                this.appKey_ = merger.a(!this.appKey_.isEmpty(), this.appKey_, !shareInfo.appKey_.isEmpty(), shareInfo.appKey_);
                this.channel_ = merger.a(!this.channel_.isEmpty(), this.channel_, !shareInfo.channel_.isEmpty(), shareInfo.channel_);
                this.nickname_ = merger.a(!this.nickname_.isEmpty(), this.nickname_, !shareInfo.nickname_.isEmpty(), shareInfo.nickname_);
                this.avatar_ = merger.a(!this.avatar_.isEmpty(), this.avatar_, !shareInfo.avatar_.isEmpty(), shareInfo.avatar_);
                this.thumbnail_ = merger.a(!this.thumbnail_.isEmpty(), this.thumbnail_, !shareInfo.thumbnail_.isEmpty(), shareInfo.thumbnail_);
                this.extra_ = merger.a(!this.extra_.isEmpty(), this.extra_, !shareInfo.extra_.isEmpty(), shareInfo.extra_);
                this.level_ = merger.e(this.level_ != 0, this.level_, shareInfo.level_ != 0, shareInfo.level_);
                this.source_ = merger.a(!this.source_.isEmpty(), this.source_, !shareInfo.source_.isEmpty(), shareInfo.source_);
                this.sourceId_ = merger.a(!this.sourceId_.isEmpty(), this.sourceId_, !shareInfo.sourceId_.isEmpty(), shareInfo.sourceId_);
                this.token_ = merger.a(!this.token_.isEmpty(), this.token_, !shareInfo.token_.isEmpty(), shareInfo.token_);
                this.secret_ = merger.a(!this.secret_.isEmpty(), this.secret_, !shareInfo.secret_.isEmpty(), shareInfo.secret_);
                this.pageName_ = merger.a(!this.pageName_.isEmpty(), this.pageName_, !shareInfo.pageName_.isEmpty(), shareInfo.pageName_);
                this.pageId_ = merger.a(!this.pageId_.isEmpty(), this.pageId_, !shareInfo.pageId_.isEmpty(), shareInfo.pageId_);
                this.tag_ = merger.a(!this.tag_.isEmpty(), this.tag_, !shareInfo.tag_.isEmpty(), shareInfo.tag_);
                this.summary_ = merger.a(!this.summary_.isEmpty(), this.summary_, !shareInfo.summary_.isEmpty(), shareInfo.summary_);
                this.region_ = merger.a(!this.region_.isEmpty(), this.region_, !shareInfo.region_.isEmpty(), shareInfo.region_);
                this.locale_ = merger.a(!this.locale_.isEmpty(), this.locale_, !shareInfo.locale_.isEmpty(), shareInfo.locale_);
                this.priority_ = merger.e(this.priority_ != 0, this.priority_, shareInfo.priority_ != 0, shareInfo.priority_);
                // Returns this same record, now holding the merged values, not a new object.
                return this;
            }
            case 2: {
                d_2 codedInputStream = (d_2) obj;
                Registry extensionRegistryLite = (Registry) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        // Each value read is matched against a tag of field number times 8 plus a
                        // wire type: 0 for the int fields and 2 for the strings. For example,
                        // title_ is written as field 2, so its tag is 2*8+2 = 18, and priority_ is
                        // field 25, so its tag is 25*8+0 = 200.
                        int readTag = codedInputStream.k();
                        switch (readTag) {
                            // A 0 ends the loop with every field read so far kept.
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // If a field number occurs more than once, each occurrence
                                // overwrites the previous value, so the last one wins.
                                this.type_ = codedInputStream.e();
                                break;
                            case 18:
                                this.title_ = codedInputStream.i();
                                break;
                            case 26:
                                this.content_ = codedInputStream.i();
                                break;
                            case 34:
                                this.imageUrl_ = codedInputStream.i();
                                break;
                            case 42:
                                this.linkUrl_ = codedInputStream.i();
                                break;
                            case 50:
                                this.shareUrl_ = codedInputStream.i();
                                break;
                            case 58:
                                this.appId_ = codedInputStream.i();
                                break;
                            case 66:
                                this.appKey_ = codedInputStream.i();
                                break;
                            case 74:
                                this.channel_ = codedInputStream.i();
                                break;
                            case 82:
                                this.nickname_ = codedInputStream.i();
                                break;
                            case 90:
                                this.avatar_ = codedInputStream.i();
                                break;
                            case 98:
                                this.thumbnail_ = codedInputStream.i();
                                break;
                            case 106:
                                this.extra_ = codedInputStream.i();
                                break;
                            case 112:
                                this.level_ = codedInputStream.e();
                                break;
                            case 122:
                                this.source_ = codedInputStream.i();
                                break;

                            // The same rule continues past field 15; sourceId_ is field 16, giving
                            // 16*8+2 = 130.
                            case 130:
                                this.sourceId_ = codedInputStream.i();
                                break;
                            case 138:
                                this.token_ = codedInputStream.i();
                                break;
                            case 146:
                                this.secret_ = codedInputStream.i();
                                break;
                            case 154:
                                this.pageName_ = codedInputStream.i();
                                break;
                            case 162:
                                this.pageId_ = codedInputStream.i();
                                break;
                            case 170:
                                this.tag_ = codedInputStream.i();
                                break;
                            case 178:
                                this.summary_ = codedInputStream.i();
                                break;
                            case 186:
                                this.region_ = codedInputStream.i();
                                break;
                            case 194:
                                this.locale_ = codedInputStream.i();
                                break;
                            case 200:
                                this.priority_ = codedInputStream.e();
                                break;
                            default:
                                // Any other tag is passed to h. When h returns true, the loop goes
                                // on to the next tag; otherwise parsing stops, keeping the fields
                                // already read.
                                if (codedInputStream.h(readTag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (ParseFailure e) {
                        // A ParseFailure is rethrown wrapped in a RuntimeException, and an
                        // IOException is first turned into a ParseFailure carrying its message, so
                        // c never throws a checked exception from here. Any other Throwable passes
                        // through unchanged.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new ParseFailure(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // After the loop, control reaches the final return of the default instance; the
                // parsed values live in this record, not in the returned object.
                break;
            }
            case 3:
                return null;
            case 4:
                return new ShareInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The unsynchronized check skips locking once PARSER exists, and the second check
                // inside the lock stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (ShareInfo.class) {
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
    public static final class Builder extends k_2.a_2<ShareInfo, Builder> implements s_2 {
        public Builder() {
            super(ShareInfo.getDefaultInstance());
        }

    }
}
