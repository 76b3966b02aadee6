package com.norratra.ad.tmead.core.madmodel

/**
 * The ui part of an ad: its material (images, video, texts), how it plays, where it takes clicks and
 * what its reward asks and says. Values the server leaves out stay null, and readers fall back to their own
 * defaults.
 */
class UiInfo {
    // Material: what the ad shows
    /** Material template id (see getAdUiType / convertSpecificationId). */
    var adMaterialId: Int? = null
    var adMaterialWidth: Int? = null
    var adMaterialHeight: Int? = null
    /** Main image url. */
    var img: String? = null
    /** 1: a picture the image service can convert (webp/avif). */
    var imgType: Int? = null
    /** Small image url. */
    var imgS: String? = null
    var aesImg: String? = null
    /** Video url. */
    var video: String? = null
    var videoUrls: List<String?>? = null
    var audioUrl: String? = null
    /** Seconds the material is shown or played. */
    var duration: Int? = null
    /** Ms an image ad is shown (15000 when unset) and ms after which it may be closed (0: at once). */
    var adImgDurationTime: Int? = null
    var adEnableCloseTime: Int? = null
    /** Title text. */
    var txt: String? = null
    var desc: String? = null
    var buttonTxt: String? = null
    var buttonImg: String? = null
    /** The ad mark's text ("广告" when absent). */
    var iconText: String? = null
    var enableIconText: Int? = null
    var adTag: String? = null
    /** Advertiser name. */
    var corporateImageName: String? = null
    /** Advertiser logo url. */
    var corporateLogo: String? = null
    var legalText: String? = null
    var scrollIconImage: String? = null
    var interactiveImage: String? = null
    var interactiveImageWidth: Int? = null
    var interactiveImageHeight: Int? = null
    var interactiveShowTimes: Int? = null
    /** The interactive part (type 0 or none: not interactive). */
    var interactiveInfo: Interactive? = null
    /** JSON list of slider cards (parseSliderCardMaterialInfo). */
    var sliderMaterialInfo: String? = null
    var sliderVisibleCount: Int? = null
    var sliderCardCarouselTime: Int? = null
    var carouselCardPlayMode: Int? = null
    /** JSON list of bullet-comment cards (parseSliderCardMaterialInfo). */
    var danMakuMaterialInfo: String? = null
    var redPackRainInfo: String? = null
    /** JSON of sensitive creative elements (parseSafetySensitiveCreativeElements). */
    var safetySensitiveCreativeElements: String? = null
    var adShowType: Int? = null
    /** Most times the ad may show. */
    var showMaxTime: Int? = null
    /** The slot the ad answers, as text. */
    var posId: String? = null

    // Playback
    /** 1: video starts muted (the user's choice is written back). */
    var videoMute: Int? = null
    var autoPlayInWifi: Int? = null
    var autoPlayInMobileNet: Int? = null
    var minInitialPlaybackData: Long? = null
    /** Volume schedule over the play time. */
    var volumeChangeByTime: String? = null
    /** 1: landscape allowed. */
    var enableLandscape: Int? = null
    var supportLandingVideoTop: Int? = null
    var needShowLoadingView: Int? = null
    var stitchSwitchTime: Int? = null
    var songId: String? = null
    var songPlayingComponent: Int? = null
    var jaltaVoType: Int? = null
    /** Loudness of the ad's audio. */
    var jaltaVoVolume: JaltaVoVolume? = null
    var jaltaVoSongId: String? = null
    var jaltaVoSongName: String? = null
    var jaltaVoSinger: String? = null
    var jaltaVoSingerId: String? = null
    var jaltaVoAlbumUrl: String? = null

    // Clicks and close
    /** 0: only the marked views take clicks. */
    var clickArea: Int? = null
    /** Which part of a feed ad's video takes clicks (1 whole width, 2 half, 3 a third, 4 none: button only); feed layouts read 4 when unset. */
    var videoClickArea: Int? = null
    var midcardClickArea: Int? = null
    var endcardClickArea: Int? = null
    var closeClickArea: Int? = null
    var enableClose: Int? = null
    var needMidcard: Int? = null
    var skipBtnText: String? = null
    var saveVideoText: String? = null
    var guideButtonText: String? = null
    var leftButtonText: String? = null
    var rightButtonText: String? = null
    var allowMicAuthorityText: String? = null
    var denyMicAuthorityText: String? = null
    var wallpaperEnable: Int? = null
    var rewardWallpaperBottomCard: String? = null

    // Reward
    /** Play time (ms) that earns the reward. */
    var rewardTime: Int? = null
    /** Ad-free seconds the reward gives. */
    var rewardFreeTime: Int? = null
    var rewardGold: Int? = null
    var rewardBtnColor: String? = null
    var rewardVideoClickArea: Int? = null
    var rewardLandingPageStyle: Int? = null
    var rewardPortVideoRadio: Int? = null
    var rewardLandVideoRadio: Int? = null
    var rewardEndcardEnable: Int? = null
    var rewardChangeBtnText: String? = null
    var rewardChangeBtnShowTime: Int? = null
    var rewardAutoEnterText: String? = null
    var rewardAutoEnterDuration: Int? = null
    var rewardAutoEnterCloseText: String? = null
    var rewardAutoEnterCloseLeaveTime: Int? = null
    var rewardAutoEnterCloseAlertText: String? = null
    var rewardCloseTipStyle: Int? = null
    var rewardCloseTipChangeFlag: Int? = null
    var rewardCloseTipChangeText: String? = null
    var rewardCloseTipImg: String? = null
    var rewardCloseTipUrl: String? = null
    var needShowRewardFinishAlert: Int? = null
    var rewardFinishAlertText: String? = null
    var levelRewardTimeList: List<Int>? = null
    var levelRewardDurationList: List<Int>? = null
    var enableImageTextClickReward: Int? = null
    var imageTextClickRewardTime: Int? = null
    /** 1: the reward needs a click to the landing page. */
    var clickLpReward: Int? = null
    var clickLpRewardTime: Int? = null
    var clickLpUnmetToast: String? = null
    var clickLpCloseTipUnmet: String? = null
    var clickLpCloseTipClick: String? = null
    var clickLpCloseTipConfirmBtn: String? = null
    var clickLpCloseTipCancelBtn: String? = null
    var closeTipTitle: String? = null
    var closeTipText: String? = null
    var closeTipConfirmButtonText: String? = null
    var closeTipCancelButtonText: String? = null
    var closeTipImageTextConfirmButtonText: String? = null
    var closeTipUnmetText: String? = null
    var closeTipUnmetDetailClickText: String? = null
    var closeTipUnmetDetailUnclickText: String? = null
    var closeTipUnmetClickCancelBtnTxt: String? = null
    var closeTipUnmetUnclickCancelBtnTxt: String? = null
    var closeTipAchievedDetailUnclickText: String? = null
    var closeTipAchievedUnClickCancelBtnTxt: String? = null
    var closeTipReqNextTxtTitle: String? = null
    var closeTipReqNextSubTxt: String? = null
    var closeTipReqNextBtnTxt: String? = null
    var closeTipReqNextBtnColor: String? = null
}
