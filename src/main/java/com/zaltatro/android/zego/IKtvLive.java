/*
 * Declares only contracts. The nested player combines the group-management and member operations
 * below with stream, room, media-file, recording and sound-shaping calls. State changes reach
 * callers through the IKtvZegoStateListener handed to setKtvStateListener. Implementations are
 * expected to honour release, which ends the player's contract surface.
 */
package com.zaltatro.android.zego;

import android.os.Bundle;

import com.zaltatro.android.zego.ktv.IKtvZegoStateListener;

/**
 * KTV counterpart of IWelbeRexLive. It has the same nested shape and adds media, recording,
 * pitch, tempo and effect control. Its IZegoPlayer, IGroupMemberLive and IGroupManagerLive are
 * separate types from the ones in IWelbeRexLive, so code written against one cannot receive
 * the other.
 */
public abstract interface IKtvLive extends IZegoLive {

    /**
     * Nested interfaces are implicitly public and static, so the abstract modifiers here add
     * nothing at the language level.
     */
    abstract interface IZegoPlayer extends IGroupManagerLive, IGroupMemberLive {

        public abstract int getStreamCount();

        public abstract void setStringOption(int prop, String value);

        /**
         * Two independent flags: the microphone and the speaker are muted separately in one call.
         */
        public abstract void setMuteState(boolean micOff, boolean speakerOff);

        public abstract void setSpeakerOn(boolean sepeakerOn);

        public abstract long getPlayPosition();

        public abstract int sendCustomCommand(int cmdType, long userId, int seq, String cmdContent);

        public abstract boolean isPlaying();

        public abstract int sendRequest(int requestType, long userId, Bundle params);

        public abstract boolean isMicOn();

        public abstract boolean isCameraOn();

        public abstract boolean enableCamera(boolean enable);

        public abstract int getPlayState();

        /**
         * Takes a percentage, not a raw gain value.
         */
        public abstract void setVolume(int percentage);

        public abstract void setSongInfo(String songName, String singerName);

        public abstract void startPublish();

        public abstract void stopPublish();

        public abstract void setStreamState(boolean on, String streamId);

        public abstract boolean setAudioMode(int mode);

        public abstract void setKtvStateListener(IKtvZegoStateListener listener);

        /**
         * A file name plus a key. autoStart decides whether playback should begin without a later
         * startPlay.
         */
        public abstract void openMedia(String fileName, final String key, final boolean autoStart);

        public abstract long getCurrentPosition();

        /**
         * Takes a mode with the target position, so the same position can be reached in different
         * ways depending on the implementation.
         */
        public abstract void seekToPosition(long position, int mode);

        public abstract long getMediaDuration();

        public abstract void setAccompanimentMute(boolean mute);

        public abstract long computeOffset(long pos);

        public abstract void setPitch(int pitch);

        /**
         * Expressed as a percentage of normal speed, unlike setPitch, which takes a plain int
         * step.
         */
        public abstract void setTempo(int speedPercentage);

        public abstract boolean isSupported(int mode);

        public abstract boolean isConnected();

        public abstract int sendMessage(int msgId, int msgType, int msgContent, String targetUserStreamIds);

        public abstract void startPlay();

        /**
         * Paired with stopRecord, which returns a long rather than void.
         */
        public abstract void startRecord(String filePath, boolean b);

        public abstract void sendKtvCommand(int cmd, String info);

        public abstract int loginRoom(String sparams, boolean withCallBack);

        /**
         * Raw PCM is described by the caller: length bytes of data, interpreted using the given
         * sample rate and channel count. The boolean result reports whether the frame was taken.
         */
        public abstract boolean pushAudioFrame(byte[] data, int length, int sampleRate, int channelCount);

        public abstract long stopRecord();

        public abstract void setEffect(int effectMode);

        public abstract void stopPlay();

        public abstract void setReverb(int reverbMode);

        public abstract String queryStatus(int statusId, int msgType, int payload, String sparams);

        public abstract void addUser(long userId, String userName, String streamId);

        public abstract void setHeadsetMode(boolean enable);

        public abstract void clearCache();

        /**
         * The reset flag lets a caller replace the range instead of only narrowing it.
         */
        public abstract void setProgressRange(long begin, long end, boolean reset);

        public abstract int setAudioEnabled(boolean enabled);

        public abstract void release();

    }

    public abstract interface IGroupMemberLive {

        public void resetMember();

        public void addMember(long userId, String userName, int userStatus);

        /**
         * Removal is by list position, while addMember identifies a member by userId, so callers
         * must track order.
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

        public void leaveGroup();

        /**
         * Returns an int status from creation. The reset flag travels with the request.
         */
        public int createGroup(String groupName, String bgInfo, int transportType, boolean reset);

        public void joinGroup(String displayName);

        public void setGroupMode(int mode);
    }
}
