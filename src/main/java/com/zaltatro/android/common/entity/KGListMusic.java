/*
 * Gives a KGMusic entry a list id and lets it travel through an Android Parcel: writeToParcel
 * writes the superclass fields and then listId, and the private constructor reads them back in
 * that same order. Each method first asks SwordProxy when SwordSwitches.switches3 is set, and uses
 * its result if supported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGListMusic extends KGMusic {
   public static final Parcelable.Creator<KGListMusic> CREATOR = new Parcelable.Creator<KGListMusic>() {
      @Override
      public KGListMusic createFromParcel(Parcel parcel) {
         // a registered patch proxy may supply the result instead
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 285001146035228L);
            if (result.isSupported) {
               return (KGListMusic) result.result;
            }
         }
         return new KGListMusic(parcel);
      }

      @Override
      public KGListMusic[] newArray(int size) {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 285005441002525L);
            if (result.isSupported) {
               return (KGListMusic[]) result.result;
            }
         }
         return new KGListMusic[size];
      }
   };
   /**
    * Stays 0 for objects built with the no-argument constructor.
    */
   private long listId;

   public KGListMusic() {
   }

   private KGListMusic(Parcel parcel) {
      super(parcel);
      // Must follow super(parcel), because writeToParcel writes the long after the superclass
      // fields.
      this.listId = parcel.readLong();
   }

   @Override
   public int describeContents() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 283128540266520L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      // Zero reports that the parcel holds no special objects such as file descriptors.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // If the proxy handles the write, nothing is written here.
      if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parcel, flags, this, 283132835233817L).isSupported) {
         return;
      }
      super.writeToParcel(parcel, flags);
      parcel.writeLong(this.listId);
   }
}
