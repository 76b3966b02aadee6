/*
 * Defines a protobuf-lite message of ad display settings: five strings and thirteen ints in fields
 * 1 to 18, with no presence bits. A field counts as set when its string is non-empty or its int is
 * non-zero, and writeTo, getSerializedSize and the visitor merge all use that test, so an explicit
 * 0 or "" is never written. Parsing overwrites each field as its tag arrives and discards unknown
 * tags through skipField, so nothing unknown is kept or written back. The builder changes the
 * message only by calling copyOnWrite and then writing a field directly.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;
import java.io.IOException;

public final class RewardAdInfo extends GeneratedMessageLite<RewardAdInfo, RewardAdInfo.RewardAdInfoBuilder> implements MessageLiteOrBuilder {
	public static final RewardAdInfo DEFAULT_INSTANCE;
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
	public String appName_;
	public int rewardTime_;
	public int closeTime_;
	public int width_;
	public int height_;
	public int adType_;
	public int orientation_;
	public int style_;
	public int maxPlayTime_;
	public int maxAdCount_;
	public String customParam_;
	public String pkgName_;
	public String landingPageUrl_;
	public String finishedRewardToast_;
	public int skipTime_;
	public int loopCount_;
	public int delayTime_;
	public int rewardAmount_;

	/**
	 * Strings start as "" rather than null because writeTo, getSerializedSize and the merge call
	 * isEmpty on them; they must stay non-null for those methods to work.
	 */
	public RewardAdInfo() {
		appName_ = "";
		customParam_ = "";
		pkgName_ = "";
		landingPageUrl_ = "";
		finishedRewardToast_ = "";
	}

	public static RewardAdInfo getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static Parser<RewardAdInfo> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	@Override
	public final void writeTo(CodedOutputStream output)
			throws IOException {
		// Fields are written in field-number order, each only when non-zero or non-empty, so a
		// value reset to 0 disappears from the output.
		String appName = this.appName_;
		if (!appName.isEmpty()) {
			// writeString emits tag 10, the UTF-8 byte length and then the bytes.
			output.writeString(1, appName);
		}

		int rewardTime = this.rewardTime_;
		if (rewardTime != 0) {
			output.writeInt32(2, rewardTime);
		}

		int closeTime = this.closeTime_;
		if (closeTime != 0) {
			output.writeInt32(3, closeTime);
		}

		int width = this.width_;
		if (width != 0) {
			output.writeInt32(4, width);
		}

		int height = this.height_;
		if (height != 0) {
			output.writeInt32(5, height);
		}

		int adType = this.adType_;
		if (adType != 0) {
			output.writeInt32(6, adType);
		}

		int orientation = this.orientation_;
		if (orientation != 0) {
			output.writeInt32(7, orientation);
		}

		int style = this.style_;
		if (style != 0) {
			output.writeInt32(8, style);
		}

		int maxPlayTime = this.maxPlayTime_;
		if (maxPlayTime != 0) {
			output.writeInt32(9, maxPlayTime);
		}

		int maxAdCount = this.maxAdCount_;
		if (maxAdCount != 0) {
			output.writeInt32(10, maxAdCount);
		}

		String customParam = this.customParam_;
		if (!customParam.isEmpty()) {
			output.writeString(11, customParam);
		}

		String pkgName = this.pkgName_;
		if (!pkgName.isEmpty()) {
			output.writeString(12, pkgName);
		}

		String landingPageUrl = this.landingPageUrl_;
		if (!landingPageUrl.isEmpty()) {
			output.writeString(13, landingPageUrl);
		}

		String finishedRewardToast = this.finishedRewardToast_;
		if (!finishedRewardToast.isEmpty()) {
			output.writeString(14, finishedRewardToast);
		}

		int skipTime = this.skipTime_;
		if (skipTime != 0) {
			output.writeInt32(15, skipTime);
		}

		// From field 16 up the tag needs two bytes: field 15's tag is 120, which fits in one byte,
		// but field 16's tag is 128, which does not.
		int loopCount = this.loopCount_;
		if (loopCount != 0) {
			output.writeInt32(16, loopCount);
		}

		int delayTime = this.delayTime_;
		if (delayTime != 0) {
			output.writeInt32(17, delayTime);
		}

		// Last field written; no unknownFields follow, which agrees with the parser keeping none.
		int rewardAmount = this.rewardAmount_;
		if (rewardAmount != 0) {
			output.writeInt32(18, rewardAmount);
		}
	}

	@Override
	public final int getSerializedSize() {
		// -1 is taken as not yet computed; the result is cached, so fields must not change after
		// the first call.
		int serializedSize = this.memoizedSerializedSize;
		if (serializedSize != -1) {
			return serializedSize;
		} else {
			String appName = this.appName_;
			// Despite its name, computeStringSize is the running total for all fields, ints
			// included.
			int computeStringSize;
			if (!appName.isEmpty()) {
				// computeStringSize counts tag, length prefix and UTF-8 bytes, e.g. appName "ab"
				// gives 1 + 1 + 2 = 4.
				computeStringSize = CodedOutputStream.computeStringSize(1, appName);
			} else {
				computeStringSize = 0;
			}

			int rewardTime = this.rewardTime_;
			if (rewardTime != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(2, rewardTime);
			}

			int closeTime = this.closeTime_;
			if (closeTime != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(3, closeTime);
			}

			int width = this.width_;
			if (width != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(4, width);
			}

			int height = this.height_;
			if (height != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(5, height);
			}

			int adType = this.adType_;
			if (adType != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(6, adType);
			}

			int orientation = this.orientation_;
			if (orientation != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(7, orientation);
			}

			int style = this.style_;
			if (style != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(8, style);
			}

			int maxPlayTime = this.maxPlayTime_;
			if (maxPlayTime != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(9, maxPlayTime);
			}

			int maxAdCount = this.maxAdCount_;
			if (maxAdCount != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(10, maxAdCount);
			}

			String customParam = this.customParam_;
			if (!customParam.isEmpty()) {
				computeStringSize += CodedOutputStream.computeStringSize(11, customParam);
			}

			String pkgName = this.pkgName_;
			if (!pkgName.isEmpty()) {
				computeStringSize += CodedOutputStream.computeStringSize(12, pkgName);
			}

			String landingPageUrl = this.landingPageUrl_;
			if (!landingPageUrl.isEmpty()) {
				computeStringSize += CodedOutputStream.computeStringSize(13, landingPageUrl);
			}

			String finishedRewardToast = this.finishedRewardToast_;
			if (!finishedRewardToast.isEmpty()) {
				computeStringSize += CodedOutputStream.computeStringSize(14, finishedRewardToast);
			}

			int skipTime = this.skipTime_;
			if (skipTime != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(15, skipTime);
			}

			int loopCount = this.loopCount_;
			if (loopCount != 0) {
				// loopCount_ 1 costs a 2-byte tag plus a 1-byte value, so 3 bytes.
				computeStringSize += CodedOutputStream.computeInt32Size(16, loopCount);
			}

			int delayTime = this.delayTime_;
			if (delayTime != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(17, delayTime);
			}

			int rewardAmount = this.rewardAmount_;
			if (rewardAmount != 0) {
				computeStringSize += CodedOutputStream.computeInt32Size(18, rewardAmount);
			}

			// The total counts the same fields under the same tests as writeTo; the two must stay
			// in step for the written length to match this size.
			this.memoizedSerializedSize = computeStringSize;
			return computeStringSize;
		}
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		switch (method.ordinal()) {
			case 0:
				return DEFAULT_INSTANCE;

			// merge the fields of another message into this one
			case 1: {
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
				RewardAdInfo r = (RewardAdInfo) arg1;
				// Presence is passed as non-empty or non-zero, so with the merge visitor an empty
				// or zero value in r never overwrites this message's value.
				this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_,
						!r.appName_.isEmpty(), r.appName_);
				this.rewardTime_ = visitor.visitInt((this.rewardTime_ != 0), this.rewardTime_, (r.rewardTime_ != 0), r.rewardTime_);
				this.closeTime_ = visitor.visitInt((this.closeTime_ != 0), this.closeTime_, (r.closeTime_ != 0), r.closeTime_);
				// For example, this.width_ 320 with r.width_ 0 keeps 320, while r.width_ 480
				// replaces it.
				this.width_ = visitor.visitInt((this.width_ != 0), this.width_, (r.width_ != 0), r.width_);
				this.height_ = visitor.visitInt((this.height_ != 0), this.height_, (r.height_ != 0), r.height_);
				this.adType_ = visitor.visitInt((this.adType_ != 0), this.adType_, (r.adType_ != 0), r.adType_);
				this.orientation_ = visitor.visitInt((this.orientation_ != 0), this.orientation_, (r.orientation_ != 0), r.orientation_);
				this.style_ = visitor.visitInt((this.style_ != 0), this.style_, (r.style_ != 0), r.style_);
				this.maxPlayTime_ = visitor.visitInt((this.maxPlayTime_ != 0), this.maxPlayTime_, (r.maxPlayTime_ != 0), r.maxPlayTime_);
				this.maxAdCount_ = visitor.visitInt((this.maxAdCount_ != 0), this.maxAdCount_, (r.maxAdCount_ != 0), r.maxAdCount_);
				this.customParam_ = visitor.visitString(!this.customParam_.isEmpty(),
						this.customParam_, !r.customParam_.isEmpty(), r.customParam_);
				this.pkgName_ = visitor.visitString(!this.pkgName_.isEmpty(), this.pkgName_,
						!r.pkgName_.isEmpty(), r.pkgName_);
				this.landingPageUrl_ = visitor.visitString(!this.landingPageUrl_.isEmpty(),
						this.landingPageUrl_, !r.landingPageUrl_.isEmpty(),
						r.landingPageUrl_);
				this.finishedRewardToast_ = visitor.visitString(!this.finishedRewardToast_.isEmpty(),
						this.finishedRewardToast_, !r.finishedRewardToast_.isEmpty(),
						r.finishedRewardToast_);
				this.skipTime_ = visitor.visitInt((this.skipTime_ != 0), this.skipTime_, (r.skipTime_ != 0), r.skipTime_);
				this.loopCount_ = visitor.visitInt((this.loopCount_ != 0), this.loopCount_, (r.loopCount_ != 0), r.loopCount_);
				this.delayTime_ = visitor.visitInt((this.delayTime_ != 0), this.delayTime_, (r.delayTime_ != 0), r.delayTime_);
				this.rewardAmount_ = visitor.visitInt((this.rewardAmount_ != 0), this.rewardAmount_, (r.rewardAmount_ != 0), r.rewardAmount_);
				// There is no bit field to combine, since presence is read from the values
				// themselves.
				return this;
			}

			// parse the fields from a stream
			case 2: {
				CodedInputStream inputStream = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
				boolean done = false;

				while (!done) {
					try {
						// Tags are (field << 3) | wire type: 10 is field 1 as a string, 16 is
						// field 2 as a varint, 90 is field 11 as a string and 144 is field 18 as a
						// varint.
						int tag = inputStream.readTag();
						switch (tag) {
							case 0:
								// break leaves only the switch and reaches done = true; tag 0
								// means end of input.
								break;
							case 10:
								// A repeated field overwrites the earlier value, so the last
								// occurrence wins.
								this.appName_ = inputStream.readString();
								continue;
							case 16:
								this.rewardTime_ = inputStream.readInt32();
								continue;
							case 24:
								this.closeTime_ = inputStream.readInt32();
								continue;
							case 32:
								this.width_ = inputStream.readInt32();
								continue;
							case 40:
								this.height_ = inputStream.readInt32();
								continue;
							case 48:
								this.adType_ = inputStream.readInt32();
								continue;
							case 56:
								this.orientation_ = inputStream.readInt32();
								continue;
							case 64:
								this.style_ = inputStream.readInt32();
								continue;
							case 72:
								this.maxPlayTime_ = inputStream.readInt32();
								continue;
							case 80:
								this.maxAdCount_ = inputStream.readInt32();
								continue;
							case 90:
								this.customParam_ = inputStream.readString();
								continue;
							case 98:
								this.pkgName_ = inputStream.readString();
								continue;
							case 106:
								this.landingPageUrl_ = inputStream.readString();
								continue;
							case 114:
								this.finishedRewardToast_ = inputStream.readString();
								continue;
							case 120:
								this.skipTime_ = inputStream.readInt32();
								continue;
							case 128:
								this.loopCount_ = inputStream.readInt32();
								continue;
							case 136:
								this.delayTime_ = inputStream.readInt32();
								continue;
							case 144:
								this.rewardAmount_ = inputStream.readInt32();
								continue;
							default:
								// Unknown tags are skipped and discarded; a false return, from an
								// end-group tag, ends parsing the same way tag 0 does.
								if (!inputStream.skipField(tag)) {
									break;
								}
								continue;
						}
						done = true;
					} catch (InvalidProtocolBufferException e) {
						// Failures surface as unchecked RuntimeExceptions whose cause is an
						// InvalidProtocolBufferException.
						throw new RuntimeException(e);
					} catch (IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()));
					}
				}
				break;
			}

			case 3:
				// Ordinal 3 does no work and returns null.
				return null;

			case 4:
				return new RewardAdInfo();

			case 5:
				return new RewardAdInfoBuilder();

			// Ordinal 6 falls through to the final return of DEFAULT_INSTANCE.
			case 6:
				break;

			case 7:
				// Double-checked locking on the volatile field creates one shared parser even when
				// several threads ask at once.
				if (PARSER == null) {
					synchronized (RewardAdInfo.class) {
						if (PARSER == null) {
							PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
						}
					}
				}

				return PARSER;

			default: {
				throw new UnsupportedOperationException();
			}
		}
		// Ordinals 2 and 6 end here; after ordinal 2 the parsed values are already in this
		// message.
		return DEFAULT_INSTANCE;
	}

	static {
		// Frozen with makeImmutable before anything can change it; the builder constructor and the
		// parser both start from this instance.
		RewardAdInfo instance = new RewardAdInfo();
		DEFAULT_INSTANCE = instance;
		instance.makeImmutable();
	}

	/**
	 * Setters return void, so they cannot be chained; the built message comes from the inherited
	 * Builder methods.
	 */
	public static final class RewardAdInfoBuilder extends
			GeneratedMessageLite.Builder<RewardAdInfo, RewardAdInfoBuilder> implements
			MessageLiteOrBuilder {
		public RewardAdInfoBuilder() {
			super(RewardAdInfo.getDefaultInstance());
		}

		public final String getAppName() {
			// Reads the builder's working instance directly, without copying it.
			return this.instance.appName_;
		}

		public final void setAppName(String value) {
			// copyOnWrite runs before each write so that a message already built from this builder
			// keeps its values.
			this.copyOnWrite();
			// value must be non-null, since writeTo, getSerializedSize and the merge call isEmpty
			// on it; "" removes the field from the output.
			this.instance.appName_ = value;
		}

		public final void setRewardTime(int value) {
			this.copyOnWrite();
			// 0 removes the field from the output, since only non-zero ints are written.
			this.instance.rewardTime_ = value;
		}

		public final void setCloseTime(int value) {
			this.copyOnWrite();
			this.instance.closeTime_ = value;
		}

		public final void setWidth(int value) {
			this.copyOnWrite();
			this.instance.width_ = value;
		}

		public final void setHeight(int value) {
			this.copyOnWrite();
			this.instance.height_ = value;
		}

		public final void setAdType(int value) {
			this.copyOnWrite();
			this.instance.adType_ = value;
		}

		public final void setOrientation(int value) {
			this.copyOnWrite();
			this.instance.orientation_ = value;
		}

		public final void setStyle(int value) {
			this.copyOnWrite();
			this.instance.style_ = value;
		}

		public final void setMaxPlayTime(int value) {
			this.copyOnWrite();
			this.instance.maxPlayTime_ = value;
		}

		public final void setMaxAdCount(int value) {
			this.copyOnWrite();
			this.instance.maxAdCount_ = value;
		}

		public final void setCustomParam(String value) {
			this.copyOnWrite();
			// The same non-null rule as for setAppName applies.
			this.instance.customParam_ = value;
		}

		public final void setPkgName(String value) {
			this.copyOnWrite();
			this.instance.pkgName_ = value;
		}

		public final void setLandingPageUrl(String value) {
			this.copyOnWrite();
			this.instance.landingPageUrl_ = value;
		}

		public final void setFinishedRewardToast(String value) {
			this.copyOnWrite();
			this.instance.finishedRewardToast_ = value;
		}

		public final void setSkipTime(int value) {
			this.copyOnWrite();
			this.instance.skipTime_ = value;
		}

		public final void setLoopCount(int value) {
			this.copyOnWrite();
			this.instance.loopCount_ = value;
		}

		public final void setDelayTime(int value) {
			this.copyOnWrite();
			this.instance.delayTime_ = value;
		}

		public final void setRewardAmount(int value) {
			this.copyOnWrite();
			this.instance.rewardAmount_ = value;
		}
	}
}
