/*
 * The outer two classes have no setters, so their private fields can only be filled from outside
 * by writing fields directly, as reflection does. Callers read them through getters, which return
 * null for anything the answer lacked.
 */
package com.zaltatro.android.syvavo.entity;

import java.util.ArrayList;

/**
 * Answer of the VIP lyric poster list (and of adding a draw chance): status 1 on success and the
 * posters to offer (id, title, image and its thumbnail, permission "1" for SVIP-only ones).
 */
public class VipLyricPosterResult {
    /**
     * Stays 0 until filled; only 1 means success.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Nests DataBean's text, which prints each Poster through the list's own toString.
        return "VipLyricPosterResult{status=" + status + ", data=" + data + "}";
    }

    public static class DataBean {
        /**
         * Stays null when the answer had no posters list, so callers must check it before
         * iterating.
         */
        private ArrayList<Poster> posters;

        public ArrayList<Poster> getPosters() {
            return posters;
        }

        @Override
        public String toString() {
            return "DataBean{posters=" + posters + "}";
        }

        public static class Poster {
            private String poster_id;
            private String title;
            private String image;
            private String thumbnail;
            /**
             * Kept as text, so the SVIP-only mark is the string "1" and must be compared with
             * equals.
             */
            private String permission;

            public String getPoster_id() {
                return poster_id;
            }

            public void setPoster_id(String poster_id) {
                this.poster_id = poster_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getPermission() {
                return permission;
            }

            public void setPermission(String permission) {
                this.permission = permission;
            }

            @Override
            public String toString() {
                // Leaves out thumbnail and permission, so logged posters don't show them.
                return "Poster{poster_id=" + poster_id + ", title=" + title + ", image=" + image + "}";
            }
        }
    }
}
