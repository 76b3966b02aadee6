/*
 * Gson model of a card layout: its size, background, share text and a list of positioned elements,
 * each with size, color, text, image and shape settings. Fields without @SerializedName use their
 * own names as JSON keys under default naming.
 */
package app.musiccard;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.ColorUtils2;

import java.util.List;

public class CardLayout {

    public int layoutType;
    public String name;
    public String description;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    public String bgColor;
    public String shareText;
    @SerializedName("elements")
    public List<CardElement> elements;

    /**
     * One item placed at posX/posY inside the card; its JSON keys are snake_case, such as bg_color
     * and text_size.
     */
    public static class CardElement{

        @SerializedName("id")
        public String elementId; //element id

        @SerializedName("type")
        public String elementType; // element type

        @SerializedName("x")
        public int posX;

        @SerializedName("y")
        public int posY;

        @SerializedName("width")
        public int width; // element width

        @SerializedName("height")
        public int height; // element height

        @SerializedName("alpha")
        public double alpha; // element alpha

        @SerializedName("bg_color")
        public String bgColor; // element background color

        @SerializedName("ext_color")
        public String extColor;

        @SerializedName("ext_alpha")
        public double extAlpha;

        @SerializedName("text_color")
        public String textColor; // element text color

        @SerializedName("text_size")
        public double textSize; // element text size
        @SerializedName("img_url")
        public String imgUrl;

        @SerializedName("src_type")
        public int srcType; // element source type;

        @SerializedName("gravity")
        public String gravity; // element gravity

        @SerializedName("align")
        public String align; // element align

        @SerializedName("rotation")
        public double rotation; // element rotation

        @SerializedName("scale_type")
        public int scaleType; // element scale type;

        @SerializedName("corner_radius")
        public int cornerRadius; // element radius

        @SerializedName("text_style")
        public int textStyle;

        @SerializedName("maxline")
        public int maxLine;

        @SerializedName("is_circle")
        public int circle;

        /**
         * Returns 0 for a null or empty extColor. Otherwise it parses with Color.parseColor, which
         * throws IllegalArgumentException on an unknown format.
         */
        public int resolveExtColor(){
            if (TextUtils.isEmpty(extColor)){
                return 0;
            }

            int resolveColor = Color.parseColor(extColor);
            // A positive extAlpha goes through ColorUtils2.withAlpha. Zero or below keeps the
            // parsed color's own alpha, so "#80FF0000" stays half transparent.
            if (extAlpha > 0){
                resolveColor = ColorUtils2.withAlpha(resolveColor, (float) extAlpha);
            }
            return resolveColor;
        }
    }
}
