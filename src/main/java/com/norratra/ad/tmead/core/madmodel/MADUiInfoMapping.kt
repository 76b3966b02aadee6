/*
 * Converts one protocol ad config into the UiInfo model and stamps the given slot id onto it. For
 * a set of optional scalars, the value is taken from uiInfo only when its presence bit is set in
 * one of the bitFieldN words; otherwise a fixed default is used, so an unsent field does not
 * arrive as the protocol's zero. Nested messages are rebuilt into model types before the UiInfo
 * call: timeline components, volume, player config, boundaries, slide angles and the banner action
 * area. The values then go to the UiInfo constructor by position, and the remaining properties are
 * set on the new instance in an apply block.
 */
package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.proto.AdConfigBuilder
import com.norratra.ad.proto.AdTypeMapper
import java.util.ArrayList

/**
 * 转为UiInfo对象
 */
fun buildUiInfo(uiInfo: AdConfigBuilder, posId: Long): UiInfo {
    // The track lists are copied into new mutable lists of nullable strings rather than kept as
    // protocol list references.
    val impTrackList = arrayListOf<String?>().apply {
        // The copy is a new non-null list even when the protocol list is empty, so UiInfo always
        // receives a list for impTrackList, clickTrackList and videoTrackList.
        addAll(uiInfo.impTrackList)
    }
    val clickTrackList = arrayListOf<String?>().apply {
        addAll(uiInfo.clickTrackList)
    }
    val videoTrackList = arrayListOf<String?>().apply {
        addAll(uiInfo.videoTrackList)
    }
    // The list stays empty when componentList is null or has no items, so TimelineWidgetInfo is
    // always given a list and never null.
    val timeLineComponentList = ArrayList<TimelineComponent>()
    // The safe call skips the loop on a null componentList. For each item, startTime and both
    // displayDuration bounds are widened with toLong(), while endTime is passed as it stands.
    uiInfo.timelineWidget.componentList?.forEach { item ->
        timeLineComponentList.add(
            TimelineComponent(
                item.name,
                item.url,
                item.cover,
                item.description,
                item.startTime.toLong(),
                item.endTime,
                DisplayDuration(
                    item.displayDuration.startTime.toLong(),
                    item.displayDuration.endTime.toLong()
                ),
                item.tags
            )
        )
    }
    // 未下发的字段使用默认值
    val lpAdInfoStyle = if ((uiInfo.bitField0 and 0x8000) == 0x8000) uiInfo.lpAdInfoStyle else "1"
    // Every presence test below uses a one-bit mask, so (bits and mask) == mask is true exactly
    // when that bit is set. For example, bitField1 = 0x6 sets both 0x2 and 0x4, so isSplashExit
    // and adMiniTemplateId both come from uiInfo. With bitField1 = 0x4, isSplashExit falls back to
    // 1000 while adMiniTemplateId still comes from uiInfo.
    val isSplashExit = if ((uiInfo.bitField1 and 0x2) == 0x2) uiInfo.isSplashExit else 1000
    val adMiniTemplateId = if ((uiInfo.bitField1 and 0x4) == 0x4) uiInfo.adMiniTemplateId else 2000
    val cardInfoMaskLayer = if ((uiInfo.bitField0 and 0x80000) == 0x80000) uiInfo.cardInfoMaskLayer else 30000
    // showTitle (0x8000000), showLp (0x10000000), secExpoInterval (0x20000000) and secExpo
    // (0x40000000) are separate bits of bitField0. Each one defaults on its own, so secExpo can be
    // sent while its interval falls back to 5000.
    val showTitle = if ((uiInfo.bitField0 and 0x8000000) == 0x8000000) uiInfo.showTitle else 1
    // The protocol value is converted with toFloat() only when bit 0x40000 of bitField5 is set.
    // Otherwise the rate is 1.0f.
    val reportUrlRate = if ((uiInfo.bitField5 and 0x40000) == 0x40000) uiInfo.reportUrlRate.toFloat() else 1.0f
    val showLp = if ((uiInfo.bitField0 and 0x10000000) == 0x10000000) uiInfo.showLp else 1
    val secExpo = if ((uiInfo.bitField0 and 0x40000000) == 0x40000000) uiInfo.secExpo else 1
    val secExpoInterval = if ((uiInfo.bitField0 and 0x20000000) == 0x20000000) uiInfo.secExpoInterval else 5000
    // finishTime and lowPlayThreshold sit on adjacent bits of bitField1. With bitField1 = 0x1000,
    // finishTime comes from uiInfo and lowPlayThreshold falls back to 5000.
    val finishTime = if ((uiInfo.bitField1 and 0x1000) == 0x1000) uiInfo.finishTime else 10000
    val lowPlayThreshold = if ((uiInfo.bitField1 and 0x2000) == 0x2000) uiInfo.lowPlayThreshold else 5000
    // The head-image config and its tips length use bits 0x10000 and 0x20000 of bitField1. Both
    // default to 1 when their bit is clear.
    val downloadApkHeadImgConfig =
        if ((uiInfo.bitField1 and 0x10000) == 0x10000) uiInfo.downloadApkHeadImgConfig else 1
    val downloadApkHeadImgTipsLength =
        if ((uiInfo.bitField1 and 0x20000) == 0x20000) uiInfo.downloadApkHeadImgTipsLength else 1
    // tmeMiniPlay defaults to 4, not 1, when bit 0x80 of bitField1 is clear.
    val tmeMiniPlay = if ((uiInfo.bitField1 and 0x80) == 0x80) uiInfo.tmeMiniPlay else 4
    // No presence bit is tested here, so the three coordinates are taken as the jaltaVoVolume
    // message holds them and are widened to Double.
    val autoJaltaVoVolume = JaltaVoVolume(
        uiInfo.jaltaVoVolume.x.toDouble(),
        uiInfo.jaltaVoVolume.y.toDouble(),
        uiInfo.jaltaVoVolume.z.toDouble()
    )
    // The default is -1, so when the field is unsent a reader checking for 0 or 1 sees neither.
    val heatAreaSwitch = if ((uiInfo.bitField2 and 0x40) == 0x40) uiInfo.heatAreaSwitch else -1
    // maxVolumeDuration, adFreeTime and createTime use three adjacent bits of bitField2. With
    // bitField2 = 0xA0000, maxVolumeDuration and createTime come from uiInfo, and adFreeTime falls
    // back to 563.
    val maxVolumeDuration = if ((uiInfo.bitField2 and 0x20000) == 0x20000) uiInfo.maxVolumeDuration else 1777
    val adFreeTime = if ((uiInfo.bitField2 and 0x40000) == 0x40000) uiInfo.adFreeTime else 563
    val createTime = if ((uiInfo.bitField2 and 0x80000) == 0x80000) uiInfo.createTime else 100
    // This default is a Long literal (5000L), as is autoJumpLpTime's -1L below.
    val skipRewardRedirectIntervalTime =
        if ((uiInfo.bitField2 and 0x10000000) == 0x10000000) uiInfo.skipRewardRedirectIntervalTime else 5000L
    // autoTrigerExtraRewardsButton (0x4000000) and autoJumpLpTime (0x1000000) are both read from
    // bitField3. When its bit is clear, autoJumpLpTime defaults to -1L rather than 0.
    val autoTrigerExtraRewardsButton =
        if ((uiInfo.bitField3 and 0x4000000) == 0x4000000) uiInfo.autoTrigerExtraRewardsButton else 1
    val autoJumpLpTime = if ((uiInfo.bitField3 and 0x1000000) == 0x1000000) uiInfo.autoJumpLpTime else -1L
    // Only the show delay is bit-checked; taskBarHideDelayTime is passed to UiInfo straight from
    // uiInfo.
    val taskBarShowDelayTime = if ((uiInfo.bitField4 and 0x40) == 0x40) uiInfo.taskBarShowDelayTime else 4
    val taskBarShowType = if ((uiInfo.bitField4 and 0x2000) == 0x2000) uiInfo.taskBarShowType else 1
    // The checks do not follow bit order (0x1000 here, 0x2000 for taskBarShowType above). That has
    // no effect, because every one of these vals reads only uiInfo, so the lines can be reordered
    // freely.
    val cpaPreClickConfig = if ((uiInfo.bitField4 and 0x1000) == 0x1000) uiInfo.cpaPreClickConfig else 1
    // Built from playerConfig with no presence check, passing interactiveType, title, description,
    // imageUrl and extra in that order.
    val interactiveConfigRender = Interactive(
        uiInfo.playerConfig.interactiveType,
        uiInfo.playerConfig.title,
        uiInfo.playerConfig.description,
        uiInfo.playerConfig.imageUrl,
        uiInfo.playerConfig.extra
    )
    // Missing boundary fields follow toJsonBoundary's defaults: -1.0 for left, top and right, and
    // 0.0 for bottom.
    val boundary = uiInfo.slideSplashAreaBoundary.toJsonBoundary()
    // The four slot angles are passed in the order up, down, left, right, with no presence check.
    val slideSplashJudgmentAngle = SlideSplashJudgmentAngle(
        uiInfo.slotConfig.upAngle,
        uiInfo.slotConfig.downAngle,
        uiInfo.slotConfig.leftAngle,
        uiInfo.slotConfig.rightAngle
    )
    // The click boundary, not the area boundary, becomes returnReserveArea. The area boundary
    // above is passed earlier as the boundary argument.
    val returnReserveArea = uiInfo.slideSplashClickBoundary.toJsonBoundary()
    // preDownload (0x4000), hotZoneFlicker (0x200), returnReserveAreaDownloadTimer (0x400) and
    // parentViewLockDuration (0x20000000) are all bits of bitField5. The first two default to 1,
    // the last two to 5.
    val preDownload = if ((uiInfo.bitField5 and 0x4000) == 0x4000) uiInfo.preDownload else 1
    val hotZoneFlicker = if ((uiInfo.bitField5 and 0x200) == 0x200) uiInfo.hotZoneFlicker else 1
    val returnReserveAreaDownloadTimer =
        if ((uiInfo.bitField5 and 0x400) == 0x400) uiInfo.returnReserveAreaDownloadTimer else 5
    val parentViewLockDuration =
        if ((uiInfo.bitField5 and 0x20000000) == 0x20000000) uiInfo.parentViewLockDuration else 5
    // The action area exists only when bitField6 has 0x1000. Banner type 0 maps to 1, type 6 maps
    // to 2, and anything else maps to 1.
    val actionAreaItem = if ((uiInfo.bitField6 and 0x1000) == 0x1000) {
        // 协议值映射为从1开始的类型，未知值取第一个类型
        val bannerType = when (uiInfo.bannerConfig.type) {
            0 -> 1
            6 -> 2
            else -> 0
        }
        // bannerType 0 marks an unmapped type, so toValue always receives 1 or 2. For example,
        // banner type 3 gives bannerType 0 and then toValue(1), the same result as banner type 0.
        val style = AdTypeMapper.toValue(if (bannerType != 0) bannerType else 1)
        // The click area is built only when the banner's 0x02 bit marks clickSet as sent, and is
        // null otherwise.
        val area = if ((uiInfo.bannerConfig.bitField0 and 0x02) == 0x02) {
            // clickSet's edges are passed in the order left, top, right, bottom.
            AreaBoundary(
                uiInfo.bannerConfig.clickSet.left,
                uiInfo.bannerConfig.clickSet.top,
                uiInfo.bannerConfig.clickSet.right,
                uiInfo.bannerConfig.clickSet.bottom
            )
        } else {
            null
        }
        // An ActionAreaItem is built whenever bit 0x1000 of bitField6 is set, even when area is
        // null.
        ActionAreaItem(style, area)
    } else null

    // Arguments are positional. Adding or removing one shifts every later value, and swapping two
    // neighbouring arguments of the same type still compiles.
    return UiInfo(
        uiInfo.imgList,
        uiInfo.advImg,
        uiInfo.advImgType,
        uiInfo.dlUrl,
        uiInfo.dpUrl,
        uiInfo.video,
        uiInfo.pkgName,
        uiInfo.adTypeName,
        uiInfo.videoMd5,
        uiInfo.title,
        uiInfo.adMaterialId,
        uiInfo.screenStyle,
        uiInfo.interactiveType,
        uiInfo.showConfig,
        uiInfo.btnColor,
        lpAdInfoStyle,
        isSplashExit,
        adMiniTemplateId,
        null,
        uiInfo.adMiniButtonText,
        uiInfo.videoDataEndCard,
        uiInfo.adEnableCloseTime,
        uiInfo.adImgDurationTime,
        cardInfoMaskLayer,
        showTitle,
        reportUrlRate,
        uiInfo.fullBlankArea,
        uiInfo.musicId,
        uiInfo.unscrambledVideo,
        uiInfo.stallTime,
        uiInfo.compress,
        uiInfo.kuaiLite,
        uiInfo.kuaiJump,
        uiInfo.kuaiJumpConfig,
        uiInfo.pianIconShow,
        uiInfo.interactId,
        showLp,
        secExpo,
        secExpoInterval,
        uiInfo.headImgCountDown,
        uiInfo.headImgClickAreaOn,
        uiInfo.recType,
        uiInfo.showScroll,
        uiInfo.adZoomLevelFlag,
        uiInfo.cardList,
        uiInfo.fullMaskYLevel,
        uiInfo.fullMaskXLevel,
        uiInfo.fullMaskType,
        finishTime,
        lowPlayThreshold,
        uiInfo.headComponentMode,
        downloadApkHeadImgConfig,
        downloadApkHeadImgTipsLength,
        uiInfo.midcardEnableCloseArea,
        uiInfo.preload,
        tmeMiniPlay,
        uiInfo.skMediaMetas,
        uiInfo.videoAllPlayValid,
        uiInfo.deeplinkJumpType,
        uiInfo.addInfo,
        uiInfo.rewardAdInfo,
        uiInfo.materialLabelConfig,
        uiInfo.predownloadTiming,
        uiInfo.wxAppId,
        uiInfo.cutScreenScrollYLevel,
        uiInfo.actionAreaTitle,
        uiInfo.actionAreaText,
        uiInfo.targetPlayUrl,
        uiInfo.btnJumpUrl,
        uiInfo.reportUrl,
        uiInfo.actionAreaImageUrl,
        autoJaltaVoVolume,
        uiInfo.adTypeConfig,
        uiInfo.autoCloseFirstCompletedAd,
        uiInfo.hotZoneHeightLevel,
        uiInfo.clickBottomCardXLevel,
        uiInfo.clickBottomCardYLevel,
        uiInfo.heatAreaText,
        heatAreaSwitch,
        uiInfo.middleClickArea,
        uiInfo.middleComponentPlayConfig,
        uiInfo.clickAdVolume,
        uiInfo.fullVideoAdVolume,
        maxVolumeDuration,
        adFreeTime,
        createTime,
        skipRewardRedirectIntervalTime,
        uiInfo.showCutScreenType,
        uiInfo.verticalImageDisplayConfig,
        uiInfo.secondaryJumpOpenConfig,
        uiInfo.secondaryJumpHideImage,
        uiInfo.cycleAnimationMode,
        uiInfo.targetAnimationId,
        uiInfo.cycleAnimationParams,
        uiInfo.showBottomStyleConfig,
        uiInfo.separateDownloadAndLPConfig,
        uiInfo.autoJumpLPConfig,
        uiInfo.canvasConfig,
        uiInfo.deeplinkJumpConfig,
        uiInfo.secondaryJumpFirstLinkDelay,
        uiInfo.secondaryJumpDownloadInstallLinkDelay,
        uiInfo.secondaryJumpDeeplinkLinkDelay,
        uiInfo.secondaryJumpFallbackDelay,
        uiInfo.evvivoPopupConfig,
        uiInfo.deeplinkJumpLaunchTemporarilyConfig,
        uiInfo.evvivoRewardResolutionConfig,
        uiInfo.clickAlert,
        uiInfo.badCaseLpThreshold,
        uiInfo.badCaseDurationThreshold,
        uiInfo.badCaseLpOffsetThreshold,
        uiInfo.richSpeakerConfig,
        uiInfo.secondaryJumpVolume,
        uiInfo.lifeCycleText,
        uiInfo.businessIcons,
        uiInfo.deterministicRewardConfig,
        autoTrigerExtraRewardsButton,
        uiInfo.transactionTrackingMode,
        uiInfo.showActionBtnConfig,
        uiInfo.contentButtonConfig,
        uiInfo.fatigueConfig,
        autoJumpLpTime,
        uiInfo.themeJsonData,
        uiInfo.showAutoCardConfig,
        uiInfo.autoCardInterval,
        uiInfo.autoCardCloseTime,
        uiInfo.dynamicProgressUrl,
        uiInfo.assessmentType,
        uiInfo.rewardInfoOperate1,
        uiInfo.rewardInfoOperate2,
        uiInfo.appActiveUiInfoOperate1,
        uiInfo.appActiveUiInfoOperate2,
        uiInfo.playVideoVolume,
        uiInfo.splashPushSettings,
        uiInfo.popupControlConfig,
        uiInfo.popupShowCount,
        uiInfo.dynamicTaskList,
        taskBarShowDelayTime,
        uiInfo.taskBarHideDelayTime,
        uiInfo.taskBarConfig,
        uiInfo.adTypeConfigList,
        uiInfo.taskBarReportUrl,
        uiInfo.bubbleRecoverShowType,
        taskBarShowType,
        impTrackList,
        uiInfo.ttsExtraParams,
        uiInfo.goalDesc,
        uiInfo.goalUintDesc,
        uiInfo.saveGoalUintDesc,
        uiInfo.saveGoalUintFinishDesc,
        uiInfo.awardGoalDesc,
        uiInfo.countDownGoalUintDesc,
        cpaPreClickConfig,
        uiInfo.remainingTimeGuideTextSwitch,
        uiInfo.deeplinkContent,
        uiInfo.splashAdTagConfig,
        uiInfo.deeplinkJumpLoginConfig,
        uiInfo.enableImmersiveRightAnimation,
        uiInfo.immersiveRightAnimationText,
        uiInfo.interactiveBusinessType,
        uiInfo.interactiveAdInfo,
        clickTrackList,
        videoTrackList,
        uiInfo.countDownRewardText,
        uiInfo.freeAdAlertText,
        uiInfo.rewardRange,
        uiInfo.triggerRewardModel,
        uiInfo.guideImageRewardRange,
        uiInfo.guideImageTriggerIntervalTime,
        uiInfo.clickRewardRange,
        interactiveConfigRender,
        uiInfo.hitEffect,
        uiInfo.hotspotJumpInstruction,
        boundary,
        uiInfo.locationReport,
        uiInfo.sinkDetailButtonClickArea,
        uiInfo.ideaWidgetShowEntryAngle,
        uiInfo.ideaWidgetHideEntryAngle,
        uiInfo.ideaCardDismissalAngle,
        slideSplashJudgmentAngle,
        uiInfo.endLabelDuration,
        uiInfo.materialScheduleJson2,
        uiInfo.materialScheduleJson3,
        uiInfo.materialInfo,
        uiInfo.gainLabelInfo,
        returnReserveArea,
        preDownload,
        hotZoneFlicker,
        returnReserveAreaDownloadTimer,
        uiInfo.downloadStatusReportingText,
        uiInfo.linkPageReminder,
        parentViewLockDuration,
        uiInfo.meteorEffect,
        uiInfo.hotZoneJiangHaiShowArrow,
        uiInfo.hotZoneLockDisplayDuration,
        uiInfo.uiEngineConfig,
        uiInfo.uiFrame,
        uiInfo.flashingSign,
        uiInfo.flashingSignGif2,
        uiInfo.flashingSignGif3,
        uiInfo.popUpLayer,
        uiInfo.returnJumpTime,
        uiInfo.clickReturnJumpTime,
        uiInfo.showCornerMark,
        actionAreaItem,
        uiInfo.slotPiercing,
        uiInfo.interactiveMarketingPiece,
        uiInfo.interactionDisplaysBackButton,
        uiInfo.backButtonPosition,
        uiInfo.floatEntrance,
        uiInfo.playOnOffConfig,
        uiInfo.sideBarConfig,
        uiInfo.leftIslandTitle,
        uiInfo.leftIslandDesc,
        uiInfo.leftIslandIcon,
        uiInfo.bgImage,
        uiInfo.clickIsland,
        uiInfo.maxShowTime,
        uiInfo.repeatExpo,
        uiInfo.maxRepeatExpo,
        uiInfo.maxRepeatNum,
        uiInfo.repeatExpoSwitch,
        uiInfo.forceEndAnimationPolicy,
        uiInfo.lunarNewYearRedEnvelopeCover,
        uiInfo.scanBagCodeFlow,
        uiInfo.effectStyle,
        uiInfo.effectConfig,
        uiInfo.okBtnAutoDismiss,
        uiInfo.cornerMarkStyle,
        uiInfo.uiItemList,
        uiInfo.widthRatio,
        uiInfo.heightRatio,
        TimelineWidgetInfo(timeLineComponentList),
        uiInfo.fissionCardInfo,
        uiInfo.copyButtonSwitch,
        uiInfo.couponLabelStyle,
        uiInfo.multiMediaInfo,
        uiInfo.mainCardAutoPlay,
        uiInfo.mainCardMutePlay,
        uiInfo.bottomFloatInfo,
        uiInfo.refreshSwitch,
        uiInfo.flipEffectSwitch,
        uiInfo.componentPreload,
        uiInfo.cornerMarkInfo,
        uiInfo.fullScreenButtonPosition,
        uiInfo.edgeStyle
    ).apply {
        // These fields are not constructor parameters, so they are copied after construction.
        autoCloseReward = uiInfo.autoCloseReward
        // Each assignment in this block is a straight copy with no presence check, so unsent
        // fields arrive as whatever uiInfo reports for them, unlike the bit-checked values above.
        // They take effect only after the constructor has returned.
        minInitialPlaybackData = uiInfo.minInitialPlaybackData
        vipEarningToast = uiInfo.vipEarningToast
        vipEarningGold = uiInfo.vipEarningGold
        videoEndShowAction = uiInfo.videoEndShowAction
        rewardGold = uiInfo.rewardGold
        rewardAlertCnt = uiInfo.rewardAlertCnt
        rewardFloatText = uiInfo.rewardFloatText
        rewardFloatShortText = uiInfo.rewardFloatShortText
        activeRewardTime = uiInfo.activeRewardTime
        appUnmetDownloadText = uiInfo.appUnmetDownloadText
        appDownloadedUnmetInstallText = uiInfo.appDownloadedUnmetInstallText
        appInstalledText = uiInfo.appInstalledText
        appHasActivatedText = uiInfo.appHasActivatedText
        rewardMidcardShakingEnable = uiInfo.rewardMidcardShakingEnable
        rewardMidcardBtnTextPrefix = uiInfo.rewardMidcardBtnTextPrefix
        songId = uiInfo.songId
        // The six maskBanner values are copied independently, with no check that maskBannerVideo
        // is set. Width, height and mute can therefore be set without a video.
        maskBannerVideo = uiInfo.maskBannerVideo
        maskBannerType = uiInfo.maskBannerType
        maskBannerVideoWidth = uiInfo.maskBannerVideoWidth
        maskBannerVideoHeight = uiInfo.maskBannerVideoHeight
        needMaskBannerEndCard = uiInfo.needMaskBannerEndCard
        maskBannerVideoMute = uiInfo.maskBannerVideoMute
        extraRewardType = uiInfo.extraRewardType
        rewardContentText = uiInfo.rewardContentText
        enableLandscape = uiInfo.enableLandscape
        sliderCardCarouselTime = uiInfo.sliderCardCarouselTime
        rewardContextPrefix = uiInfo.rewardContextPrefix
        imgDuration = uiInfo.imgDuration
        rewardFreeTime = uiInfo.rewardFreeTime
        closeTipReqNextTxtTitle = uiInfo.closeTipReqNextTxtTitle
        closeTipReqNextSubTxt = uiInfo.closeTipReqNextSubTxt
        closeTipReqNextBtnTxt = uiInfo.closeTipReqNextBtnTxt
        closeTipReqNextBtnColor = uiInfo.closeTipReqNextBtnColor
        closeCurrentReward = uiInfo.closeCurrentReward
        reduceTimeCard = uiInfo.reduceTimeCard
        reduceBrowsingTime = uiInfo.reduceBrowsingTime
        rewardAdFreeTime = uiInfo.rewardAdFreeTime
        materialClickArea = uiInfo.materialClickArea
        titleClickArea = uiInfo.titleClickArea
        buttonClickArea = uiInfo.buttonClickArea
        rewardGuideButtonText = uiInfo.rewardGuideButtonText
        // The first, click and second reward times are separate fields. None of them is derived
        // from another.
        firstRewardTime = uiInfo.firstRewardTime
        clickRewardTime = uiInfo.clickRewardTime
        secondRewardTime = uiInfo.secondRewardTime
        adShowType = uiInfo.adShowType
        safetySensitiveCreativeElements = uiInfo.safetySensitiveCreativeElements
        rewardAchievementAnimation = uiInfo.rewardAchievementAnimation
        videoUrlH265 = uiInfo.videoUrlH265
        prominentTime = uiInfo.prominentTime
        unfinishedRewardButtonText = uiInfo.unfinishedRewardButtonText
        finishedRewardButtonText = uiInfo.finishedRewardButtonText
        needShowRewardFinishAlert = uiInfo.needShowRewardFinishAlert
        rewardFinishAlertText = uiInfo.rewardFinishAlertText
        // posId is kept as text to match the string posIds used elsewhere in this file.
        this.posId = posId.toString()
        // The assignments from here on read only uiInfo and never each other, so their order among
        // themselves, and relative to posId, does not change the result.
        aesImg = uiInfo.aesImg
        coverColor = uiInfo.coverColor
        musicHallType = uiInfo.musicHallType
        songPlayingComponent = uiInfo.songPlayingComponent
        firstRewardGold = uiInfo.firstRewardGold
        secondRewardGold = uiInfo.secondRewardGold
        unfinishedRewardSubText = uiInfo.unfinishedRewardSubText
        activeTaskTxt = uiInfo.activeTaskTxt
        activeTaskSubTxt = uiInfo.activeTaskSubTxt
        activeTaskBizTaskId = uiInfo.activeTaskBizTaskId
        nextActiveCd = uiInfo.nextActiveCd
        nextActiveRewardGold = uiInfo.nextActiveRewardGold
        appIcon = uiInfo.appIcon
        rewardTextColor = uiInfo.rewardTextColor
        // useAdFreeTime is copied as given. It is not compared with adFreeTime or
        // rewardAdFreeTime, which come through other paths.
        useAdFreeTime = uiInfo.useAdFreeTime
        thirdRewardGold = uiInfo.thirdRewardGold
        secondRewardIcon = uiInfo.secondRewardIcon
        secondRewardContent = uiInfo.secondRewardContent
        thirdRewardIcon = uiInfo.thirdRewardIcon
        thirdRewardContent = uiInfo.thirdRewardContent
        rewardNumberColor = uiInfo.rewardNumberColor
        topTipExtraText = uiInfo.topTipExtraText
        topTipThemeColor = uiInfo.topTipThemeColor
        evvivoRewardType = uiInfo.evvivoRewardType
        feedType = uiInfo.feedType
        topTipClickViewText = uiInfo.topTipClickViewText
        redPackRainInfo = uiInfo.redPackRainInfo
        evvivoAlertInfo = uiInfo.evvivoAlertInfo
        adShowByLike = uiInfo.adShowByLike
        extraDeepRewardFlag = uiInfo.extraDeepRewardFlag
        rewardDialogFlag = uiInfo.rewardDialogFlag
        finishedGuideRedirectUrl = uiInfo.finishedGuideRedirectUrl
        extraRewardUnit = uiInfo.extraRewardUnit
        extraRewardValue = uiInfo.extraRewardValue
        evvivoTaskType = uiInfo.evvivoTaskType
        feedGuideShowText = uiInfo.feedGuideShowText
        feedGuideButtonText = uiInfo.feedGuideButtonText
        feedGuideShowReward = uiInfo.feedGuideShowReward
        clickBrowseReward = uiInfo.clickBrowseReward
        unfinishedRewardCloseTip = uiInfo.unfinishedRewardCloseTip
        baseRewardType = uiInfo.baseRewardType
        additionalRewardType = uiInfo.additionalRewardType
        carouselCardPlayMode = uiInfo.carouselCardPlayMode
        bannerMarginTop = uiInfo.bannerMarginTop
        easterEggStyle = uiInfo.easterEggStyle
        defaultThemeColor = uiInfo.defaultThemeColor
        tabToastType = uiInfo.tabToastType
        toastCustomText = uiInfo.toastCustomText
        danMakuMaterialInfo = uiInfo.danMakuMaterialInfo
        easterEgg = uiInfo.easterEgg
        downgradeRewardValue = uiInfo.downgradeRewardValue
        contentAdInfo = uiInfo.contentAdInfo
        // The clickLp texts cover the top tip, close tip and midcard button in their unmet, click
        // and done states. Each is copied on its own, so a missing one does not fall back to
        // another.
        landingpageRewardTime = uiInfo.landingpageRewardTime
        clickLpReward = uiInfo.clickLpReward
        clickLpRewardTime = uiInfo.clickLpRewardTime
        clickLpTopTipUnmet = uiInfo.clickLpTopTipUnmet
        clickLpTopTipClick = uiInfo.clickLpTopTipClick
        clickLpTopTipDone = uiInfo.clickLpTopTipDone
        clickLpCloseTipUnmet = uiInfo.clickLpCloseTipUnmet
        clickLpCloseTipClick = uiInfo.clickLpCloseTipClick
        clickLpCloseTipConfirmBtn = uiInfo.clickLpCloseTipConfirmBtn
        clickLpCloseTipCancelBtn = uiInfo.clickLpCloseTipCancelBtn
        clickLpMidcardBtnUnmet = uiInfo.clickLpMidcardBtnUnmet
        clickLpMidcardBtnClick = uiInfo.clickLpMidcardBtnClick
        clickLpMidcardBtnDone = uiInfo.clickLpMidcardBtnDone
        clickLpUnmetToast = uiInfo.clickLpUnmetToast
        jumpRewardType = uiInfo.jumpRewardType
        collapseTriggerTime = uiInfo.collapseTriggerTime
        collapseSkipTimes = uiInfo.collapseSkipTimes
        // apply returns its receiver, so the UiInfo built above, with every property set, is the
        // function's result.
        autoActionCountdown = uiInfo.autoActionCountdown
    }
}
