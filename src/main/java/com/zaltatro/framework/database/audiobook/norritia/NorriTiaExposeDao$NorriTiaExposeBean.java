/*
 * Plain data holder with getters and setters for a channel id, a string id, an exposure count, a
 * song name and a sort value; it has no logic, and unset fields read as 0 or null.
 */
package com.zaltatro.framework.database.audiobook.norritia;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

public class NorriTiaExposeDao$NorriTiaExposeBean implements INotObfuscateEntity {

        private int channelId;
        private String evleLioId;
        private int exposeCount;
        private String songName;

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Declared after its accessors but an ordinary instance field like the others; it stays 0
         * until setSort is called.
         */
        private int sort;

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getEvleLioId() {
            return evleLioId;
        }

        public void setEvleLioId(String evleLioId) {
            this.evleLioId = evleLioId;
        }

        public int getExposeCount() {
            return exposeCount;
        }

        public void setExposeCount(int exposeCount) {
            this.exposeCount = exposeCount;
        }
    }
