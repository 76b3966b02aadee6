/*
 * Groups three nested interfaces, none of which declares any member.
 */
package com.zaltatro.ktv.vip

interface IKtvVipBannerDelegate {
   interface IKtvVipBannerHolder {
   }


   interface IKtvVipBannerCallback {
   }

   interface ISoundQualityVipBannerRespCallback {
   }
}
