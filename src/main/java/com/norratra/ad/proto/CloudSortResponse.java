package com.norratra.ad.proto;

import java.io.IOException;

public final class CloudSortResponse
    extends com.norratra.ad.f4.l_2<CloudSortResponse, CloudSortResponse.Builder>
    implements com.norratra.ad.f4.w_2 {
  public static final CloudSortResponse DEFAULT_INSTANCE = new CloudSortResponse();
  public static volatile com.norratra.ad.f4.l_2.b_2<CloudSortResponse> PARSER;
  public int actionType_;
  public long duration_;
  public long endTime_;
  public int reportType_;
  public int sourceType_;
  public long startTime_;
  public int status_;
  public int width_;
  public int height_;
  public long serverTime_;
  public long timestamp_;
  public String traceId_ = "";
  public String pageId_ = "";
  public String pageUrl_ = "";
  public String refererUrl_ = "";
  public String clickUrl_ = "";
  public String extra_ = "";
  public String sessionId_ = "";
  public String userId_ = "";
  public String deviceId_ = "";
  public String osVersion_ = "";
  public String appVersion_ = "";
  public String networkType_ = "";
  public String carrier_ = "";
  public String model_ = "";
  public String brand_ = "";
  public String resolution_ = "";
  public String ipAddress_ = "";
  public String imei_ = "";
  public String appName_ = "";
  public String channelId_ = "";
  public String contentId_ = "";
  public String albumId_ = "";
  public String songId_ = "";
  public String artistId_ = "";
  public String requestId_ = "";
  public String experimentId_ = "";
  public String pageTitle_ = "";
  public String strategyId_ = "";
  public String source_ = "";

  static {
    DEFAULT_INSTANCE.F();
  }

  public static CloudSortResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public CloudSortResponse() {}

  public int bitField0_;
  public int bitField1_;

  @Override
  public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
    if ((bitField0_ & 1) == 1) {
      output.b(1, traceId_);
    }
    if ((bitField0_ & 2) == 2) {
      output.f(2, sourceType_);
    }
    if ((bitField0_ & 4) == 4) {
      output.f(3, reportType_);
    }
    if ((bitField0_ & 8) == 8) {
      output.f(4, actionType_);
    }
    if ((bitField0_ & 16) == 16) {
      output.b(5, pageId_);
    }
    if ((bitField0_ & 32) == 32) {
      output.b(6, pageUrl_);
    }
    if ((bitField0_ & 64) == 64) {
      output.b(7, refererUrl_);
    }
    if ((bitField0_ & 128) == 128) {
      output.b(8, clickUrl_);
    }
    if ((bitField0_ & 256) == 256) {
      output.f(9, status_);
    }
    if ((bitField0_ & 512) == 512) {
      output.b(10, extra_);
    }
    if ((bitField0_ & 1024) == 1024) {
      output.b(12, sessionId_);
    }
    if ((bitField0_ & 2048) == 2048) {
      output.b(13, userId_);
    }
    if ((bitField0_ & 4096) == 4096) {
      output.b(14, deviceId_);
    }
    if ((bitField0_ & 8192) == 8192) {
      output.b(15, osVersion_);
    }
    if ((bitField0_ & 16384) == 16384) {
      output.b(16, appVersion_);
    }
    if ((bitField0_ & 32768) == 32768) {
      output.b(17, networkType_);
    }
    if ((bitField0_ & 65536) == 65536) {
      output.b(19, carrier_);
    }
    if ((bitField0_ & 131072) == 131072) {
      output.b(20, model_);
    }
    if ((bitField0_ & 262144) == 262144) {
      output.b(21, brand_);
    }
    if ((bitField0_ & 524288) == 524288) {
      output.b(22, resolution_);
    }
    if ((bitField0_ & 1048576) == 1048576) {
      output.b(23, ipAddress_);
    }
    if ((bitField0_ & 2097152) == 2097152) {
      output.b(24, imei_);
    }
    if ((bitField0_ & 4194304) == 4194304) {
      output.b(25, appName_);
    }
    if ((bitField0_ & 8388608) == 8388608) {
      output.b(26, channelId_);
    }
    if ((bitField0_ & 16777216) == 16777216) {
      output.b(27, contentId_);
    }
    if ((bitField0_ & 33554432) == 33554432) {
      output.b(28, albumId_);
    }
    if ((bitField0_ & 67108864) == 67108864) {
      output.b(29, songId_);
    }
    if ((bitField0_ & 134217728) == 134217728) {
      output.b(30, artistId_);
    }
    if ((bitField0_ & 268435456) == 268435456) {
      output.d(startTime_, 31);
    }
    if ((bitField0_ & 536870912) == 536870912) {
      output.d(endTime_, 32);
    }
    if ((bitField0_ & 1073741824) == 1073741824) {
      output.b(33, requestId_);
    }
    if ((bitField0_ & -2147483648) == -2147483648) {
      output.d(duration_, 34);
    }
    if ((bitField1_ & 1) == 1) {
      output.d(timestamp_, 35);
    }
    if ((bitField1_ & 2) == 2) {
      output.d(serverTime_, 36);
    }
    if ((bitField1_ & 4) == 4) {
      output.b(37, experimentId_);
    }
    if ((bitField1_ & 8) == 8) {
      output.b(38, pageTitle_);
    }
    if ((bitField1_ & 16) == 16) {
      output.b(39, strategyId_);
    }
    if ((bitField1_ & 32) == 32) {
      output.f(40, width_);
    }
    if ((bitField1_ & 64) == 64) {
      output.f(41, height_);
    }
    if ((bitField1_ & 128) == 128) {
      output.b(42, source_);
    }
    b.a(output);
  }

  @Override
  public final int s() {
    int size = c;
    if (size != -1) return size;

    size = 0;
    if ((bitField0_ & 1) == 1) {
      size += com.norratra.ad.f4.h_2.a(1, traceId_);
    }
    if ((bitField0_ & 2) == 2) {
      size += com.norratra.ad.f4.h_2.b(2, sourceType_);
    }
    if ((bitField0_ & 4) == 4) {
      size += com.norratra.ad.f4.h_2.b(3, reportType_);
    }
    if ((bitField0_ & 8) == 8) {
      size += com.norratra.ad.f4.h_2.b(4, actionType_);
    }
    if ((bitField0_ & 16) == 16) {
      size += com.norratra.ad.f4.h_2.a(5, pageId_);
    }
    if ((bitField0_ & 32) == 32) {
      size += com.norratra.ad.f4.h_2.a(6, pageUrl_);
    }
    if ((bitField0_ & 64) == 64) {
      size += com.norratra.ad.f4.h_2.a(7, refererUrl_);
    }
    if ((bitField0_ & 128) == 128) {
      size += com.norratra.ad.f4.h_2.a(8, clickUrl_);
    }
    if ((bitField0_ & 256) == 256) {
      size += com.norratra.ad.f4.h_2.b(9, status_);
    }
    if ((bitField0_ & 512) == 512) {
      size += com.norratra.ad.f4.h_2.a(10, extra_);
    }
    if ((bitField0_ & 1024) == 1024) {
      size += com.norratra.ad.f4.h_2.a(12, sessionId_);
    }
    if ((bitField0_ & 2048) == 2048) {
      size += com.norratra.ad.f4.h_2.a(13, userId_);
    }
    if ((bitField0_ & 4096) == 4096) {
      size += com.norratra.ad.f4.h_2.a(14, deviceId_);
    }
    if ((bitField0_ & 8192) == 8192) {
      size += com.norratra.ad.f4.h_2.a(15, osVersion_);
    }
    if ((bitField0_ & 16384) == 16384) {
      size += com.norratra.ad.f4.h_2.a(16, appVersion_);
    }
    if ((bitField0_ & 32768) == 32768) {
      size += com.norratra.ad.f4.h_2.a(17, networkType_);
    }
    if ((bitField0_ & 65536) == 65536) {
      size += com.norratra.ad.f4.h_2.a(19, carrier_);
    }
    if ((bitField0_ & 131072) == 131072) {
      size += com.norratra.ad.f4.h_2.a(20, model_);
    }
    if ((bitField0_ & 262144) == 262144) {
      size += com.norratra.ad.f4.h_2.a(21, brand_);
    }
    if ((bitField0_ & 524288) == 524288) {
      size += com.norratra.ad.f4.h_2.a(22, resolution_);
    }
    if ((bitField0_ & 1048576) == 1048576) {
      size += com.norratra.ad.f4.h_2.a(23, ipAddress_);
    }
    if ((bitField0_ & 2097152) == 2097152) {
      size += com.norratra.ad.f4.h_2.a(24, imei_);
    }
    if ((bitField0_ & 4194304) == 4194304) {
      size += com.norratra.ad.f4.h_2.a(25, appName_);
    }
    if ((bitField0_ & 8388608) == 8388608) {
      size += com.norratra.ad.f4.h_2.a(26, channelId_);
    }
    if ((bitField0_ & 16777216) == 16777216) {
      size += com.norratra.ad.f4.h_2.a(27, contentId_);
    }
    if ((bitField0_ & 33554432) == 33554432) {
      size += com.norratra.ad.f4.h_2.a(28, albumId_);
    }
    if ((bitField0_ & 67108864) == 67108864) {
      size += com.norratra.ad.f4.h_2.a(29, songId_);
    }
    if ((bitField0_ & 134217728) == 134217728) {
      size += com.norratra.ad.f4.h_2.a(30, artistId_);
    }
    if ((bitField0_ & 268435456) == 268435456) {
      size += com.norratra.ad.f4.h_2.b(startTime_, 31);
    }
    if ((bitField0_ & 536870912) == 536870912) {
      size += com.norratra.ad.f4.h_2.b(endTime_, 32);
    }
    if ((bitField0_ & 1073741824) == 1073741824) {
      size += com.norratra.ad.f4.h_2.a(33, requestId_);
    }
    if ((bitField0_ & -2147483648) == -2147483648) {
      size += com.norratra.ad.f4.h_2.b(duration_, 34);
    }
    if ((bitField1_ & 1) == 1) {
      size += com.norratra.ad.f4.h_2.b(timestamp_, 35);
    }
    if ((bitField1_ & 2) == 2) {
      size += com.norratra.ad.f4.h_2.b(serverTime_, 36);
    }
    if ((bitField1_ & 4) == 4) {
      size += com.norratra.ad.f4.h_2.a(37, experimentId_);
    }
    if ((bitField1_ & 8) == 8) {
      size += com.norratra.ad.f4.h_2.a(38, pageTitle_);
    }
    if ((bitField1_ & 16) == 16) {
      size += com.norratra.ad.f4.h_2.a(39, strategyId_);
    }
    if ((bitField1_ & 32) == 32) {
      size += com.norratra.ad.f4.h_2.b(40, width_);
    }
    if ((bitField1_ & 64) == 64) {
      size += com.norratra.ad.f4.h_2.b(41, height_);
    }
    if ((bitField1_ & 128) == 128) {
      size += com.norratra.ad.f4.h_2.a(42, source_);
    }
    size += b.a();
    c = size;

    return c;
  }

  @Override
  public final Object a(
      com.norratra.ad.f4.l_2.h_2 method,
      Object arg1, Object arg2) {
    switch (method.ordinal()) {
      // new empty message
      case 4: {
        return new CloudSortResponse();
      }
      case 0: {
        return DEFAULT_INSTANCE;
      }
      case 3: {
        return null;
      }
      // new builder
      case 5: {
        return new Builder(0);
      }
      // merge the fields of another message into this one
      case 1: {
        com.norratra.ad.f4.l_2.i_2 visitor = (com.norratra.ad.f4.l_2.i_2) arg1;
        CloudSortResponse data = (CloudSortResponse) arg2;
        traceId_ = visitor.a(
            ((bitField0_ & 1) == 1), traceId_,
            ((data.bitField0_ & 1) == 1), data.traceId_);
        sourceType_ = visitor.a(
            sourceType_, data.sourceType_,
            ((bitField0_ & 2) == 2), ((data.bitField0_ & 2) == 2));
        reportType_ = visitor.a(
            reportType_, data.reportType_,
            ((bitField0_ & 4) == 4), ((data.bitField0_ & 4) == 4));
        actionType_ = visitor.a(
            actionType_, data.actionType_,
            ((bitField0_ & 8) == 8), ((data.bitField0_ & 8) == 8));
        pageId_ = visitor.a(
            ((bitField0_ & 16) == 16), pageId_,
            ((data.bitField0_ & 16) == 16), data.pageId_);
        pageUrl_ = visitor.a(
            ((bitField0_ & 32) == 32), pageUrl_,
            ((data.bitField0_ & 32) == 32), data.pageUrl_);
        refererUrl_ = visitor.a(
            ((bitField0_ & 64) == 64), refererUrl_,
            ((data.bitField0_ & 64) == 64), data.refererUrl_);
        clickUrl_ = visitor.a(
            ((bitField0_ & 128) == 128), clickUrl_,
            ((data.bitField0_ & 128) == 128), data.clickUrl_);
        status_ = visitor.a(
            status_, data.status_,
            ((bitField0_ & 256) == 256), ((data.bitField0_ & 256) == 256));
        extra_ = visitor.a(
            ((bitField0_ & 512) == 512), extra_,
            ((data.bitField0_ & 512) == 512), data.extra_);
        sessionId_ = visitor.a(
            ((bitField0_ & 1024) == 1024), sessionId_,
            ((data.bitField0_ & 1024) == 1024), data.sessionId_);
        userId_ = visitor.a(
            ((bitField0_ & 2048) == 2048), userId_,
            ((data.bitField0_ & 2048) == 2048), data.userId_);
        deviceId_ = visitor.a(
            ((bitField0_ & 4096) == 4096), deviceId_,
            ((data.bitField0_ & 4096) == 4096), data.deviceId_);
        osVersion_ = visitor.a(
            ((bitField0_ & 8192) == 8192), osVersion_,
            ((data.bitField0_ & 8192) == 8192), data.osVersion_);
        appVersion_ = visitor.a(
            ((bitField0_ & 16384) == 16384), appVersion_,
            ((data.bitField0_ & 16384) == 16384), data.appVersion_);
        networkType_ = visitor.a(
            ((bitField0_ & 32768) == 32768), networkType_,
            ((data.bitField0_ & 32768) == 32768), data.networkType_);
        carrier_ = visitor.a(
            ((bitField0_ & 65536) == 65536), carrier_,
            ((data.bitField0_ & 65536) == 65536), data.carrier_);
        model_ = visitor.a(
            ((bitField0_ & 131072) == 131072), model_,
            ((data.bitField0_ & 131072) == 131072), data.model_);
        brand_ = visitor.a(
            ((bitField0_ & 262144) == 262144), brand_,
            ((data.bitField0_ & 262144) == 262144), data.brand_);
        resolution_ = visitor.a(
            ((bitField0_ & 524288) == 524288), resolution_,
            ((data.bitField0_ & 524288) == 524288), data.resolution_);
        ipAddress_ = visitor.a(
            ((bitField0_ & 1048576) == 1048576), ipAddress_,
            ((data.bitField0_ & 1048576) == 1048576), data.ipAddress_);
        imei_ = visitor.a(
            ((bitField0_ & 2097152) == 2097152), imei_,
            ((data.bitField0_ & 2097152) == 2097152), data.imei_);
        appName_ = visitor.a(
            ((bitField0_ & 4194304) == 4194304), appName_,
            ((data.bitField0_ & 4194304) == 4194304), data.appName_);
        channelId_ = visitor.a(
            ((bitField0_ & 8388608) == 8388608), channelId_,
            ((data.bitField0_ & 8388608) == 8388608), data.channelId_);
        contentId_ = visitor.a(
            ((bitField0_ & 16777216) == 16777216), contentId_,
            ((data.bitField0_ & 16777216) == 16777216), data.contentId_);
        albumId_ = visitor.a(
            ((bitField0_ & 33554432) == 33554432), albumId_,
            ((data.bitField0_ & 33554432) == 33554432), data.albumId_);
        songId_ = visitor.a(
            ((bitField0_ & 67108864) == 67108864), songId_,
            ((data.bitField0_ & 67108864) == 67108864), data.songId_);
        artistId_ = visitor.a(
            ((bitField0_ & 134217728) == 134217728), artistId_,
            ((data.bitField0_ & 134217728) == 134217728), data.artistId_);
        startTime_ = visitor.a(
            ((bitField0_ & 268435456) == 268435456), startTime_,
            ((data.bitField0_ & 268435456) == 268435456), data.startTime_);
        endTime_ = visitor.a(
            ((bitField0_ & 536870912) == 536870912), endTime_,
            ((data.bitField0_ & 536870912) == 536870912), data.endTime_);
        requestId_ = visitor.a(
            ((bitField0_ & 1073741824) == 1073741824), requestId_,
            ((data.bitField0_ & 1073741824) == 1073741824), data.requestId_);
        duration_ = visitor.a(
            ((bitField0_ & -2147483648) == -2147483648), duration_,
            ((data.bitField0_ & -2147483648) == -2147483648), data.duration_);
        timestamp_ = visitor.a(
            ((bitField1_ & 1) == 1), timestamp_,
            ((data.bitField1_ & 1) == 1), data.timestamp_);
        serverTime_ = visitor.a(
            ((bitField1_ & 2) == 2), serverTime_,
            ((data.bitField1_ & 2) == 2), data.serverTime_);
        experimentId_ = visitor.a(
            ((bitField1_ & 4) == 4), experimentId_,
            ((data.bitField1_ & 4) == 4), data.experimentId_);
        pageTitle_ = visitor.a(
            ((bitField1_ & 8) == 8), pageTitle_,
            ((data.bitField1_ & 8) == 8), data.pageTitle_);
        strategyId_ = visitor.a(
            ((bitField1_ & 16) == 16), strategyId_,
            ((data.bitField1_ & 16) == 16), data.strategyId_);
        width_ = visitor.a(
            width_, data.width_,
            ((bitField1_ & 32) == 32), ((data.bitField1_ & 32) == 32));
        height_ = visitor.a(
            height_, data.height_,
            ((bitField1_ & 64) == 64), ((data.bitField1_ & 64) == 64));
        source_ = visitor.a(
            ((bitField1_ & 128) == 128), source_,
            ((data.bitField1_ & 128) == 128), data.source_);
        if (visitor == com.norratra.ad.f4.l_2.g_2.a) {
          this.bitField0_ |= data.bitField0_;
          this.bitField1_ |= data.bitField1_;
        }
        return this;
      }
      // parse fields from a stream
      case 2: {
        com.norratra.ad.f4.g_2 input = (com.norratra.ad.f4.g_2) arg1;
        com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) arg2;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.n();
            switch (tag) {
              case 0: {
                done = true;
                break;
              }
              case 10: {
                String s = input.l();
                this.bitField0_ |= 1;
                this.traceId_ = s;
                break;
              }
              case 16: {
                this.bitField0_ |= 2;
                this.sourceType_ = input.o();
                break;
              }
              case 24: {
                this.bitField0_ |= 4;
                this.reportType_ = input.o();
                break;
              }
              case 32: {
                this.bitField0_ |= 8;
                this.actionType_ = input.o();
                break;
              }
              case 42: {
                String s = input.l();
                this.bitField0_ |= 16;
                this.pageId_ = s;
                break;
              }
              case 50: {
                String s = input.l();
                this.bitField0_ |= 32;
                this.pageUrl_ = s;
                break;
              }
              case 58: {
                String s = input.l();
                this.bitField0_ |= 64;
                this.refererUrl_ = s;
                break;
              }
              case 66: {
                String s = input.l();
                this.bitField0_ |= 128;
                this.clickUrl_ = s;
                break;
              }
              case 72: {
                this.bitField0_ |= 256;
                this.status_ = input.o();
                break;
              }
              case 82: {
                String s = input.l();
                this.bitField0_ |= 512;
                this.extra_ = s;
                break;
              }
              case 98: {
                String s = input.l();
                this.bitField0_ |= 1024;
                this.sessionId_ = s;
                break;
              }
              case 106: {
                String s = input.l();
                this.bitField0_ |= 2048;
                this.userId_ = s;
                break;
              }
              case 114: {
                String s = input.l();
                this.bitField0_ |= 4096;
                this.deviceId_ = s;
                break;
              }
              case 122: {
                String s = input.l();
                this.bitField0_ |= 8192;
                this.osVersion_ = s;
                break;
              }
              case 130: {
                String s = input.l();
                this.bitField0_ |= 16384;
                this.appVersion_ = s;
                break;
              }
              case 138: {
                String s = input.l();
                this.bitField0_ |= 32768;
                this.networkType_ = s;
                break;
              }
              case 154: {
                String s = input.l();
                this.bitField0_ |= 65536;
                this.carrier_ = s;
                break;
              }
              case 162: {
                String s = input.l();
                this.bitField0_ |= 131072;
                this.model_ = s;
                break;
              }
              case 170: {
                String s = input.l();
                this.bitField0_ |= 262144;
                this.brand_ = s;
                break;
              }
              case 178: {
                String s = input.l();
                this.bitField0_ |= 524288;
                this.resolution_ = s;
                break;
              }
              case 186: {
                String s = input.l();
                this.bitField0_ |= 1048576;
                this.ipAddress_ = s;
                break;
              }
              case 194: {
                String s = input.l();
                this.bitField0_ |= 2097152;
                this.imei_ = s;
                break;
              }
              case 202: {
                String s = input.l();
                this.bitField0_ |= 4194304;
                this.appName_ = s;
                break;
              }
              case 210: {
                String s = input.l();
                this.bitField0_ |= 8388608;
                this.channelId_ = s;
                break;
              }
              case 218: {
                String s = input.l();
                this.bitField0_ |= 16777216;
                this.contentId_ = s;
                break;
              }
              case 226: {
                String s = input.l();
                this.bitField0_ |= 33554432;
                this.albumId_ = s;
                break;
              }
              case 234: {
                String s = input.l();
                this.bitField0_ |= 67108864;
                this.songId_ = s;
                break;
              }
              case 242: {
                String s = input.l();
                this.bitField0_ |= 134217728;
                this.artistId_ = s;
                break;
              }
              case 248: {
                this.bitField0_ |= 268435456;
                this.startTime_ = input.p();
                break;
              }
              case 256: {
                this.bitField0_ |= 536870912;
                this.endTime_ = input.p();
                break;
              }
              case 266: {
                String s = input.l();
                this.bitField0_ |= 1073741824;
                this.requestId_ = s;
                break;
              }
              case 272: {
                this.bitField0_ |= -2147483648;
                this.duration_ = input.p();
                break;
              }
              case 280: {
                this.bitField1_ |= 1;
                this.timestamp_ = input.p();
                break;
              }
              case 288: {
                this.bitField1_ |= 2;
                this.serverTime_ = input.p();
                break;
              }
              case 298: {
                String s = input.l();
                this.bitField1_ |= 4;
                this.experimentId_ = s;
                break;
              }
              case 306: {
                String s = input.l();
                this.bitField1_ |= 8;
                this.pageTitle_ = s;
                break;
              }
              case 314: {
                String s = input.l();
                this.bitField1_ |= 16;
                this.strategyId_ = s;
                break;
              }
              case 320: {
                this.bitField1_ |= 32;
                this.width_ = input.o();
                break;
              }
              case 328: {
                this.bitField1_ |= 64;
                this.height_ = input.o();
                break;
              }
              case 338: {
                String s = input.l();
                this.bitField1_ |= 128;
                this.source_ = s;
                break;
              }
              default: {
                if (!a(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          } catch (com.norratra.ad.f4.o_2 e) {
            throw new RuntimeException(
                e.a(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new com.norratra.ad.f4.o_2(
                    e.getMessage()).a(this));
          }
        }
      }
      // falls through: parsing ends by returning the default instance
      case 6: {
        return DEFAULT_INSTANCE;
      }
      // shared parser, created lazily
      case 7: {
        if (PARSER == null) {
          synchronized (CloudSortResponse.class) {
            if (PARSER == null) {
              PARSER = new com.norratra.ad.f4.l_2.b_2<CloudSortResponse>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.G();
  }
  public static final class Builder
      extends com.norratra.ad.f4.l_2.a_2<
        CloudSortResponse, CloudSortResponse.Builder>
      implements com.norratra.ad.f4.w_2 {
    public Builder(int unused) {
      this();
    }
    public Builder() {
      super(CloudSortResponse.getDefaultInstance());
    }
    public Builder setClickUrl(String value) {
      D();
      if (value == null) {
        throw new NullPointerException();
      }
      b.bitField0_ |= 128;
      b.clickUrl_ = value;
      return this;
    }
    /**
     * Sets status to 2.
     */
    public Builder setDefaultStatus() {
      D();
      b.bitField0_ |= 256;
      b.status_ = 2;
      return this;
    }
    /**
     * Sets appName to an empty string and marks it as present.
     */
    public Builder clearAppName() {
      D();
      b.bitField0_ |= 4194304;
      b.appName_ = "";
      return this;
    }
    public Builder setPageTitle(String value) {
      D();
      if (value == null) {
        throw new NullPointerException();
      }
      b.bitField1_ |= 8;
      b.pageTitle_ = value;
      return this;
    }
  }
}
