/*
 * Groups several nested marker interfaces under a live interface that extends IZegoLive; none of
 * them declares methods, and IZegoPlayer only combines the group manager and group member
 * interfaces.
 */
package com.zaltatro.android.zego.priribex;

import com.zaltatro.android.zego.IZegoLive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPriribexLive extends IZegoLive {

    interface IPriribexLinkPlayer {
    }

    interface IPriribexMixPlayer {
    }

    interface IZegoPlayer extends IGroupManagerLive, IGroupMemberLive {
    }

    /**
     * SOURCE retention means this annotation is dropped at compile time and cannot be read by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginType {

    }

    interface IGroupManagerLive {

    }

    interface IGroupMemberLive {

    }
}
