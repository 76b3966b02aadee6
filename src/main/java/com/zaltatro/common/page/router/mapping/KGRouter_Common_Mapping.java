/*
 * Fills a route table for the "Common" module: loadInto puts one RouteInfo per integer id into a
 * map the caller owns, and each RouteInfo names its target class by a fully qualified string.
 * getName and loadInto each consult SwordProxy first when SwordSwitches.switches5 is set. A
 * supported result replaces the return value, or for loadInto means nothing is added. The map is
 * not cleared, so entries already present under the same ids are overwritten, and a later put in
 * this method overwrites an earlier one.
 */
package com.zaltatro.common.page.router.mapping;

import com.zaltatro.android.kgrouter.template.IRouteModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteInfo;

import java.util.Map;

/**
 * Holds no state, so one instance can fill any number of maps.
 */
public final class KGRouter_Common_Mapping implements IRouteModule {
  @Override
  public String getName() {
      if (SwordSwitches.switches5 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492791663840296L);
          if (proxyResult.isSupported) {
              return (String) proxyResult.result;
          }
      }
      // This name matches the module argument in every RouteInfo.create call below; changing one
      // without the others makes them disagree.
      return "Common";
  }
  @Override
  public void loadInto(Map<Integer, RouteInfo> map){
      // This is the negated form of the guard in getName: the puts run when the switch is unset or
      // when the proxy does not support the call.
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(map, this, 492795958807593L).isSupported) {
          // Each key is the same int as the first argument of RouteInfo.create, autoboxed to
          // Integer, so a lookup by id returns a RouteInfo carrying that id; keep the two in step
          // when editing an entry.
          map.put(727323722, RouteInfo.create(727323722, 1, "Common", "com.zaltatro.ktv.android.oblerex.activity.KtvCenterListFragment"));
          map.put(855611489, RouteInfo.create(855611489, 1, "Common", "com.zaltatro.ktv.android.oblerex.activity.KtvCenterListMineFragment"));
          map.put(751077112, RouteInfo.create(751077112, 1, "Common", "com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragment"));
          map.put(615942463, RouteInfo.create(615942463, 1, "Common", "com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragmentContainer"));
          map.put(979495725, RouteInfo.create(979495725, 1, "Common", "com.zaltatro.ktv.android.square.SquareCenterFragment"));
          map.put(679484428, RouteInfo.create(679484428, 1, "Common", "com.zaltatro.ktv.android.square.SquareFriendFragment"));
          map.put(123914996, RouteInfo.create(123914996, 1, "Common", "com.zaltatro.ktv.android.main.activity.KtvFunMainFragment"));
          map.put(731227753, RouteInfo.create(731227753, 1, "Common", "com.zaltatro.ktv.android.main.activity.KtvXMainIndependentFragment"));
          map.put(422941767, RouteInfo.create(422941767, 1, "Common", "com.zaltatro.ktv.android.main.activity.KtvXMainFragment"));
          map.put(939117972, RouteInfo.create(939117972, 1, "Common", "com.zaltatro.ktv.android.main.activity.KtvMainFragment"));
          map.put(912439635, RouteInfo.create(912439635, 1, "Common", "com.zaltatro.ktv.android.main.activity.MineMainXTabFragment"));
          map.put(393818542, RouteInfo.create(393818542, 1, "Common", "com.zaltatro.ktv.android.main.activity.LiveMainXTabFragment"));
          map.put(710642138, RouteInfo.create(710642138, 1, "Common", "com.zaltatro.ktv.android.dynamic.DynamicHotFragment"));
          map.put(312254774, RouteInfo.create(312254774, 1, "Common", "com.zaltatro.ktv.android.dynamic.DynamicFriendsFragment"));
          map.put(106559695, RouteInfo.create(106559695, 1, "Common", "com.zaltatro.ktv.android.dynamic.DynamicNearbyFragment"));
          map.put(973532362, RouteInfo.create(973532362, 1, "Common", "com.zaltatro.ktv.android.syvavel.activity.SyvaVelFriendListFragment"));
          map.put(447299671, RouteInfo.create(447299671, 1, "Common", "com.zaltatro.ktv.android.common.activity.KtvTeenagerModeFragment"));
          // The second argument of create is not the same across entries: this one and several
          // below pass 2 while the earlier ones pass 1, and each value travels with its own entry.
          map.put(139627734, RouteInfo.create(139627734, 2, "Common", "com.zaltatro.android.app.msgchat.picture.FullScreenActivity"));
          map.put(103962723, RouteInfo.create(103962723, 2, "Common", "com.zaltatro.android.app.setting.ParentalPatternStateActivity"));
          map.put(104014442, RouteInfo.create(104014442, 2, "Common", "com.zaltatro.android.app.setting.ParentalPatternSettingActivity"));
          map.put(472291449, RouteInfo.create(472291449, 2, "Common", "com.zaltatro.android.app.setting.YoungModePasswordActivity"));
          map.put(841112913, RouteInfo.create(841112913, 2, "Common", "com.zaltatro.android.app.dialog.confirmdialog.DialogChangeDownloadDir"));
          map.put(124468266, RouteInfo.create(124468266, 2, "Common", "com.zaltatro.android.app.dialog.confirmdialog.UpdateAppDialog"));
          map.put(337257499, RouteInfo.create(337257499, 1, "Common", "com.zaltatro.android.mymusic.playlist.FollowMainKCircleFragment"));
          map.put(910039169, RouteInfo.create(910039169, 1, "Common", "com.zaltatro.android.sword.patch.debug.SwordTestFragment"));
          map.put(116751992, RouteInfo.create(116751992, 2, "Common", "com.zaltatro.android.innertest.KgInnerTestFastLoginActivity"));
          map.put(353769667, RouteInfo.create(353769667, 2, "Common", "com.zaltatro.android.gallery.albums.KGImagePickerAlbumActivity"));
          map.put(378968873, RouteInfo.create(378968873, 2, "Common", "com.zaltatro.android.gallery.preview.KGImagePickerPreviewActivity"));
          map.put(351527719, RouteInfo.create(351527719, 2, "Common", "com.zaltatro.android.common.imagecrop.CropImage"));
          map.put(336949839, RouteInfo.create(336949839, 2, "Common", "com.zaltatro.shortvideo.SvFragmentContainerActivity"));
          map.put(547694835, RouteInfo.create(547694835, 2, "Common", "com.zaltatro.fanxing.slide.FragmentSwipeBackActivity"));
          map.put(731921569, RouteInfo.create(731921569, 1, "Common", "com.zaltatro.segue.fragment.SegueMainFragment"));
          map.put(901184382, RouteInfo.create(901184382, 1, "Common", "com.zaltatro.segue.fragment.PlayerEncounterIntroFragment"));
          map.put(323687797, RouteInfo.create(323687797, 1, "Common", "com.zaltatro.segue.fragment.FollowSegueFragment"));
          map.put(510335215, RouteInfo.create(510335215, 1, "Common", "com.zaltatro.common.network.NoNetInfoFragment"));
          map.put(469939095, RouteInfo.create(469939095, 2, "Common", "com.zaltatro.common.module.ringtone.torberio.activity.VideoRingtoneProcessorActivity"));
          map.put(463467626, RouteInfo.create(463467626, 1, "Common", "com.zaltatro.common.base.MainFragmentContainer"));
          map.put(799622249, RouteInfo.create(799622249, 1, "Common", "com.zaltatro.common.base.MiddlePageLoadingFragment"));
          map.put(887745612, RouteInfo.create(887745612, 2, "Common", "com.zaltatro.common.privacy.CommonActivityDialog"));
          map.put(381736261, RouteInfo.create(381736261, 2, "Common", "com.zaltatro.common.sharev2.tools.KGShareMainActivity"));
          map.put(140922262, RouteInfo.create(140922262, 2, "Common", "com.zaltatro.common.camera.PhotographActivity"));
          map.put(247431563, RouteInfo.create(247431563, 1, "Common", "com.zaltatro.common.widget.recyclerview.DemoStickyRecyclerViewFragment"));
          map.put(381079186, RouteInfo.create(381079186, 2, "Common", "com.zaltatro.android.app.FragmentContainerActivity"));
          map.put(931041716, RouteInfo.create(931041716, 2, "Common", "com.zaltatro.jalderel.android.KGJalderelRenderActivity"));
          // Uses the same key as the line above. Map.put replaces the earlier value, so only
          // KGJalderelRenderEmbeddedFragment stays mapped to 931041716 and the activity entry no
          // longer applies. Swapping these two lines changes which target wins.
          map.put(931041716, RouteInfo.create(931041716, 1, "Common", "com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment"));
          // This is the only entry in this module whose second argument is 3. It runs last, after
          // the repeated-key pair above, so the overwrite there does not affect its key.
          map.put(479965625, RouteInfo.create(479965625, 3, "Common", "com.zaltatro.common.exceptionreport.ERM"));
      }
  }
}
