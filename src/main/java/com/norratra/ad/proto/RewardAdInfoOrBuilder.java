/*
 * Declares read accessors for an ad record: string identifiers, text and URLs, int sizes,
 * durations and type, long timestamp and expiry values, and a StringPairInfo template. It holds
 * only abstract methods, so an implementing class supplies every value and decides what an unset
 * field returns.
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

public interface RewardAdInfoOrBuilder extends MessageLiteOrBuilder {
	/**
	 * The only accessor that returns a nested message type rather than a String, int or long.
	 */
	StringPairInfo getTemplate();

	String getAdId();

	String getTraceId();

	String getAdUrl();

	String getImageUrl();

	int getAdType();

	long getTimestamp();

	String getAppName();

	String getCustomParam();

	String getFinishedRewardToast();

	String getLandingPageUrl();

	String getPkgName();

	int getRewardTime();

	String getTitle();

	int getWidth();

	String getDesc();

	String getIcon();

	String getPicUrl();

	String getLogo();

	String getDeepLink();

	String getVideoUrl();

	String getSign();

	String getPlayUrl();

	String getMd5();

	long getExpireTime();

	int getPlayTime();

	int getWidthPx();

	int getHeightPx();

	String getExtInfo();
}
