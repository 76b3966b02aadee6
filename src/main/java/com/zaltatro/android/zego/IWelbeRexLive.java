/*
 * Declares the non-KTV live session contract with the same nested shape as the KTV one. Its player
 * takes an IZegoStateListener for callbacks. Instead of media-file, pitch and tempo control, it
 * adds room id, event reporting, preview, engine start, routing, bitrate and log-level calls.
 */
package com.zaltatro.android.zego;

import android.os.Bundle;

public abstract interface IWelbeRexLive extends IZegoLive {

    /**
     * Combines the group-manager and member operations with stream and room control.
     * Implementations must provide all three sets.
     */
    abstract interface IZegoPlayer extends IGroupManagerLive, IGroupMemberLive {

        public abstract int getStreamCount();

        public abstract void setStringOption(int prop, String value);

        public abstract void setMuteState(boolean micOff, boolean speakerOff);

        public abstract void setSpeakerOn(boolean sepeakerOn);

        public abstract int sendCustomCommand(int cmdType, long userId, int seq, String cmdContent);

        public abstract boolean isPlaying();

        public abstract int sendRequest(int requestType, long userId, Bundle params);

        public abstract boolean isMicOn();

        public abstract boolean isCameraOn();

        public abstract boolean enableCamera(boolean enable);

        public abstract int getPlayState();

        public abstract void setVolume(int percentage);

        public abstract void startPublish();

        public abstract void stopPublish();

        public abstract void setStreamState(boolean on, String streamId);

        /**
         * Callbacks arrive through IZegoStateListener, not the KTV listener type.
         */
        public abstract void setStateListener(IZegoStateListener listener);

        /**
         * Carries a user id, two numeric parameters and free text in one report.
         */
        public abstract void reportEvent(long userId, int param1, long param2, String description);

        public abstract boolean isConnected();

        public abstract int sendMessage(int msgId, int msgType, int msgContent, String targetUserStreamIds);

        public abstract void startPlay();

        public abstract void release();

        public abstract int loginRoom(String sparams, boolean withCallBack);

        public abstract void stopPlay();

        public abstract String queryStatus(int statusId, int msgType, int payload, String sparams);

        public abstract void setRoomId(String roomId);

        public abstract void addUser(long userId, String userName, String streamId);

        public abstract void setHeadsetMode(boolean enable);

        public abstract void clearCache();

        public abstract void setProgressRange(long begin, long end, boolean reset);

        public abstract int setAudioEnabled(boolean enabled);

        /**
         * Returns nothing, unlike the KTV stopRecord, which returns a long.
         */
        public abstract void stopRecording();

        public abstract void startPreview();

        public abstract void startEngine();

        public abstract void setRoute(int route);

        /**
         * Sits between startPublish and stopPublish as a third publishing state.
         */
        public abstract void pausePublish();

        public abstract void setLogLevel(int flag);

        public abstract void setBitrate(int bitrate);

        public abstract boolean isVideoEnabled();

    }

    public abstract interface IGroupMemberLive {

        public void resetMember();

        public void addMember(long userId, String userName, int userStatus);

        /**
         * Removal is by list position, not by the userId passed to addMember.
         */
        public void removeMember(int position);

        public void clearMembers();

        public int getMemberRole();

        public boolean hasMember();

        public void setMemberRole(int newRole);

        public void setMemberMute(boolean muted);

        public String getMemberId();
    }

    public abstract interface IGroupManagerLive {

        /**
         * Group lifecycle, separate from member bookkeeping so each can be implemented on its own.
         */
        public void leaveGroup();

        public int createGroup(String groupName, String bgInfo, int transportType, boolean reset);

        public void joinGroup(String displayName);

        public void setGroupMode(int mode);
    }
}
