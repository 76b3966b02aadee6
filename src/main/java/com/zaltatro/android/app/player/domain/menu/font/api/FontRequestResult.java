/*
 * Gson fills these fields by name. errcode sits beside a DataBean that holds total and the list of
 * FontsBean entries, each describing one selectable lyric font. Any field the JSON leaves out
 * keeps its Java default: 0 for ints, null for the strings and the list.
 */
package com.zaltatro.android.app.player.domain.menu.font.api;

import java.util.List;

/** The lyric font list (LyricFontApi.getFontList), as Gson reads it: error code, fonts and total. */
public class FontRequestResult {
    private int errcode;
    /**
     * This is null when the response carries no data object, so callers check it before reading
     * fonts.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is the server's reported count and is read separately from the fonts list, so it
         * need not equal the list's size.
         */
        private int total;
        /**
         * This is null when the JSON carries no fonts array.
         */
        private List<FontsBean> fonts;

        public int getTotal() {
            return total;
        }

        public List<FontsBean> getFonts() {
            return fonts;
        }

        /** One font: its id, name, preview image, file size, payment (1 = paid) and category. */
        public static class FontsBean {
            private int id;
            private String name;
            private String img;
            private int size;
            /**
             * Fonts that are not paid carry any value other than 1, including 0 when the field is
             * absent.
             */
            private int payment;
            private String category;
            private String category2;
            private int bid;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getSize() {
                return size;
            }

            public int getPayment() {
                return payment;
            }

            public String getCategory() {
                return category;
            }

            public String getCategory2() {
                return category2;
            }

            public int getBid() {
                return bid;
            }
        }
    }
}
