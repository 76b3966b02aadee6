/*
 * Shows a dialog with two side-by-side options for the share style: a large card with a small
 * badge on the left, and a small card on the right. buildContentView, reached through
 * getInitialViews, builds the whole view tree in code and stores the option views in fields.
 * initDrawables creates the outline and check drawables that applySelection swaps between the two
 * sides. onCreate depends on those fields. It wires each option so a click records a tracker
 * action, moves the highlight, stores style 0 or 1 in SettingPrefs, posts a ShareStyleChangedEvent
 * on the default EventBus and dismisses. It then highlights whichever style is stored.
 */
package com.zaltatro.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import de.greenrobot.event.EventBus;

import app.account3.Base64Codec;
import app.skin2.SkinColorUtil;
import app.core3.ShareStyleChangedEvent;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import dialog.stats.ClickTracker;

/**
 * Supplies its content to ShareAdDialog through getInitialViews. onCreate adds the behaviour to
 * the views that buildContentView created.
 */
public class ShareStyleDialog extends ShareAdDialog {

    /**
     * Every view field is assigned in buildContentView. They stay null until that method has run,
     * so applySelection and the listeners in onCreate must not run before it.
     */
    private ImageView leftCardImage;
    private ImageView rightCardImage;
    private ImageView leftCheckIcon;
    private ImageView rightCheckIcon;
    private TextView leftLabel;
    private TextView rightLabel;
    private LinearLayout leftOptionContainer;
    private LinearLayout rightOptionContainer;

    /**
     * Created once per buildContentView call by initDrawables. applySelection reuses the same
     * drawable instances and moves them between the left and right views instead of creating new
     * ones.
     */
    private GradientDrawable leftSelectedBackground;
    private GradientDrawable rightSelectedBackground;
    private Drawable uncheckedIcon;
    private Drawable checkedIcon;

    /**
     * Base64 text of PNG images, decoded with Base64Codec and BitmapFactory on every
     * buildContentView call to fill the two card images.
     */
    private final String largeCardPngBase64 = "iVBORw0KGgoAAAANSUhEUgAAAQ4AAADDCAMAAABEbg9JAAAAqFBMVEUAAADm5ubm5ubm5ubm5ubm5ubm5ubm5ubm5ubm5ub///9hqOrt7e3m5ubz8/P39/fq6ur8/f9jqepusOz6/P7p8/zp6el2tO3t9f2kzfNlquu62fbS5vmz1fXI4fh5tu1+uO5qrev2+v6/3PePwvBysuzi7/uw0/Wq0PSZx/KCu++eyvKFvO/Z6/rF4PeEu+/x9/3M4/iTxPH4+/7d7fv19fXB3feIvu+9RpgPAAAACnRSTlMAQ/LbnCj6xwG/JN44hQAABNxJREFUeNrt3Id62jAUhmGz6Tm4jTeYvVfSNKu9/ztrSp3wCC8ZU4rs/72E70FClmxpB5V6ramXWLNWr2gfGl90vfO11Dq6/qUR/DSq7huV3ptbrRx+G9U7m4Dsu2pD09otFzUObLfV1io6RkrgTa9odZcg4Na1Wocg0Klpza8Ega9NTUeOYw4dOZADOZADOf5dDmPQe7R833rsDQwqidgcs7XFn6z1jEohLsfIYoE1ojKIzmH0OKRXhhETmcN45gjPJegRmaPHkXpUeFE5Rhyj+PNHRI6ZxTGswv+/RORYc6w1FVw4h2FxLMugT6v90uSzTR/7tzgzh3MMOMGAPvRNzmnSpZsTztHjBD1hus3b4/Y28MM57jnBPf1lL/kC+nRrwjksTmAJIyqvR7o14Rw+J/A/Zg6+BJ9uzX/NMaVbg8FykanUKstUij9aLMMusEjf5lqk7xRZpOMRDg/42P7B5iC2jnGwgGOnAxxKiq5wZG2aOLIuL+RADuRADuRADuQ4Qg4BcgiQQ4AcAuQQIIcAOQRXyMElgxzIgRzIgRzIgRxHyCFADgFyCJBDgBwC5BAghwA5BMghQI5/C5uD2CtFDuRADuQ4Qg4BcgiQQ4AcAuQQIIegeDnsh/lmMfGmvj/1JovN/MGmLAqVYzW8N/mEeT9ckbTi5OgOxxxjPOySnKLkcPbJN2PsHZJRjBzO1uQU5lYmSBFyGEOfJfhDg9IUIMfrmCWNXymF+jmyXHVh9imZ6jleFpzJ4oWSKJ6jO+FM0m49UTuH43FmnkPxlM7RXfIZll2KpXKOHx6fxftBcRTOYez4TDubYiicY89n21MMdXOMOIfvFE3ZHN0p5zDtUiRlcyw4lwVFUjXHE+f0RFEUzWF4nJNnUwRFc8w5tzlFUDOHseTclgaFqZnjOwdu/M/2Sjl2fAE7ClMyx4qTzH2Ws6IQJXNsOAm9LlnKhkKUzDFOzkE/frGMMYWomMPhRMElhxIcOqVijnlqDqKRfwtLj6vk2ErkoJXHqbZ0SsUcY5kcNFv8/8njGjlsUyoHGWtOYdp0QsEcDiejT0/TzHOpejkG0jnISRlXAzqhYI7v8jlo9pztsUXBHP20HIKhyfH6dEq9HMNMOWgw5VhDOlH8HORMCp2jnzEH/Sz0YJlny2FsMqzSFcwxypAj5el2RKfUyzHIkuN1WfR1h5Mhx0+/8KtS25TNYe9L8MxCY8kc3V0ZnmhpK5fjwSrHfsdcKkffLMlumCORw96WZq+UvNQczqQ8O+m0ScsxmJbpnGWVkmNoluoULvmMdvZcsjPa5A2xcelO8PF+h6jPufUpgqI5bLwbdtk3B0cURdUceK8Ubx3LD5dbfMn2qjmox2frUQyFc+B7FnzthG/h8KUkvqO9jFnWr6xnlET1HERrk6WZa0qmfg568FiS90ApCpCD7I3c/R0bm9IUIQdud8l6949Zqrt/cDMU7g2T8RLcKmeawa1yL5RF0XLcFuRADuRADuRADuQ4Qg4BcgiQQ4AcAuRIkz9H5xsEOu853A4E7pADOZADOZADOS6do4ocn9ymVkOOY46aVtc7ENDrWkW/60AwdVS0dgs/j4Deamtao4oeB3q1ob2rVDFe/oyUakU7aLR03XXvSsx1db3V0ALtSr3W1EusWqtX2tq739vij/8pUkaVAAAAAElFTkSuQmCC";
    private final String smallCardPngBase64 = "iVBORw0KGgoAAAANSUhEUgAAAQ4AAABsCAMAAACsJKxyAAAAilBMVEUAAACYyfaYyfZhqOphqOphqOphqOqYyfZhqOqYyfZhqOqYyfaYyfaYyfZhqOphqOqYyfaYyfZhqOphqOr///+YyfbMzMz+/v7z8/P19fXQ0ND4+Pjh4eHNzc3a2trs7OzU1NTr9f3Ozs75/P/k5OTW1tb7+/vc3NzS6PvF4frPz8/y8vLe3t6jz/e60JBEAAAAE3RSTlMA8kRC+fHcx5ooKAHd2Me/opoBwtOk1wAAAuZJREFUeNrs2F1rwjAUxvFAnUgvFEx48tKkLaUvYP3+n2/tUGlMGTJk053zv7Re2B+tSY74KtttN5Jwm+0uE9fyg+TkIb88Gh+Sm/rIxFTOGlePXIjjXnKX9keRSe5WJnaSu7UTW8nd2grS+437NkJyi5iDOZiDOZjj6RzqHXrib2YO5mAO5mAO5mAO5mCOZ3PosR1qF4Krh3bUxDmsd1h08pYwhy2RVFqiHLoNmKp9ZXute1v5GlPBa4ocRYepwahF5oyprqDHYRyAMrnxogTgDDUO0wBNpVaq5iuGFkfhomcgyszXCkocuovvOG626rRa9A+Hg2pRG70PSaYBWjocNgCV+qYKCJYMRwmUKu3uG1Q4LBAKtSjdeBUBsEQ4PHBWy1AmHmfA0+DQJ8DEHOh6FWeAkybBYYBaRQFwVsXVgCHB0QI+4UAzqigPtCQ4BqBKORDiDytgIMFRAzbhmIsWGAvUJDgc0K9yRAtMDzgSHAHQaxzxpEMDgTnocfDL8sO/0r+fd8i1Xn2hVau9Ccfj2zASHA9v0kcSHKtHuEItuxzhSHA8fMB/gdGxXO33xz8ALBGOz3btpsVBGAjj+CQXEVtocYZctrAhFy3b7//1ViR0k2DRpS2kzvM7evOPbziz8edgDYOFflHlv455Xc05Ng0Wqhg79a/z1Njp2ynK8TFDyf51nhxZ65nCTdYWGrTliOsuP8vrLvpysPt6uAylMcfjVTmlOZYXKRXniGu218vlGtdslefIIQdyIAdyIAdyIAdyIEfFkAM5kAM5kAM5kOMPcmSQI4McGeTIIEcGOTLI8V4kkEAO5PhXjtGH4EdRiaRw8zzzN1GIpOA58qJQmWPkuzEeGgKvCYPsQ5nDMxeXx8Bb7KRHmcPxnZNZ4C2C7AIZybjiDLXlOEpC+81yoJMktD9KT2QlpfxFa6lrJKH7M6zpiFojKcUf6aaliTUCE2Np1jYC0rQUdfZ8EM3M8Ww7mvwCBf/CXo9RPcwAAAAASUVORK5CYII=";

    public ShareStyleDialog(Context context) {
        super(context);
    }

    /**
     * Returns a vertical root holding a fixed-height header and a row that splits its width
     * equally between the two options, each with equal weight. Runs initDrawables first because
     * the left check icon takes uncheckedIcon while the tree is being built.
     */
    private View buildContentView() {
        initDrawables();

        LinearLayout root = new LinearLayout(this.mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Clipping is turned off on the root, the row, the left container and the left card frame,
        // so the badge can be drawn past the card's bounds through its negative margins.
        root.setClipChildren(false);
        root.setClipToPadding(false);

        TextView header = new TextView(this.mContext);
        header.setText("\u9009\u62e9\u5206\u4eab\u5230\u5fae\u4fe1\u7684\u6837\u5f0f");
        header.setGravity(Gravity.CENTER);
        header.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        // The size is given in pixels converted from 18 dp, so the text keeps its density-scaled
        // size and ignores the user's font scale. The same applies to the badge and label text
        // below.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(18.0f));
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SystemUtils.dipToPx(43.0f)
        );
        root.addView(header, headerParams);

        LinearLayout optionsRow = new LinearLayout(this.mContext);
        optionsRow.setOrientation(LinearLayout.HORIZONTAL);
        optionsRow.setGravity(Gravity.BOTTOM);
        optionsRow.setClipChildren(false);
        optionsRow.setClipToPadding(false);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A 13 dp margin on each side plus the 6.5 dp inner margins on the two containers gives 13
        // dp gaps at the outer edges and between the options (6.5 + 6.5).
        rowParams.setMargins(SystemUtils.dipToPx(13.0f), SystemUtils.dipToPx(1.0f), SystemUtils.dipToPx(13.0f), SystemUtils.dipToPx(5.0f));
        optionsRow.setLayoutParams(rowParams);
        root.addView(optionsRow);

        leftOptionContainer = new LinearLayout(this.mContext);
        leftOptionContainer.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1.0 on both containers makes them share the row's width
        // equally, whatever the content inside them.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.weight = 1.0f;
        leftParams.rightMargin = SystemUtils.dipToPx(6.5f);
        leftOptionContainer.setLayoutParams(leftParams);
        leftOptionContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        leftOptionContainer.setClipChildren(false);
        leftOptionContainer.setClipToPadding(false);

        rightOptionContainer = new LinearLayout(this.mContext);
        rightOptionContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1.0f;
        rightParams.leftMargin = SystemUtils.dipToPx(6.5f);
        rightOptionContainer.setLayoutParams(rightParams);
        rightOptionContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        optionsRow.addView(leftOptionContainer);
        optionsRow.addView(rightOptionContainer);

        RelativeLayout leftCardFrame = new RelativeLayout(this.mContext);
        leftCardFrame.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // The 5 dp top padding leaves room above the card for the badge, which is raised by its
        // negative top margin.
        leftCardFrame.setPadding(0, SystemUtils.dipToPx(5.0f), 0, 0);
        leftCardFrame.setClipChildren(false);
        leftCardFrame.setClipToPadding(false);

        leftCardImage = new ImageView(this.mContext);
        leftCardImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        byte[] largeCardBytes = Base64Codec.decode(largeCardPngBase64);
        Bitmap largeCardBitmap = BitmapFactory.decodeByteArray(largeCardBytes, 0, largeCardBytes.length);
        // The bitmap is scaled to 90 by 65 dp, 3 dp smaller than the 93 by 68 dp view.
        // CENTER_INSIDE centers it, which leaves 1.5 dp on each side where the 1.5 dp outline from
        // leftSelectedBackground shows when the card is selected.
        leftCardImage.setImageBitmap(ImageUtil.scaleBitmap(largeCardBitmap, SystemUtils.dipToPx(90.0f), SystemUtils.dipToPx(65.0f)));
        RelativeLayout.LayoutParams leftCardParams = new RelativeLayout.LayoutParams(
                SystemUtils.dipToPx(93.0f),
                SystemUtils.dipToPx(68.0f)
        );
        leftCardImage.setLayoutParams(leftCardParams);
        // ALIGN_RIGHT in badgeParams needs a non-zero id to refer to. The framework id
        // android.R.id.icon1 serves that purpose inside this RelativeLayout.
        leftCardImage.setId(android.R.id.icon1);
        leftCardFrame.addView(leftCardImage);

        TextView recommendBadge = new TextView(this.mContext);
        recommendBadge.setText("\u8350");
        recommendBadge.setTextColor(Color.WHITE);
        recommendBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(10.0f));
        recommendBadge.setBackgroundResource(R.drawable.comm_share_video_rec_bg);
        recommendBadge.setIncludeFontPadding(false);
        recommendBadge.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                SystemUtils.dipToPx(24.0f),
                SystemUtils.dipToPx(12.0f)
        );
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, leftCardImage.getId());
        // With the right edges aligned, a -12 dp right margin pushes the 24 by 12 dp badge half
        // its width past the card's right edge. The -3 dp top margin lifts it into the frame's 5
        // dp top padding.
        badgeParams.setMargins(0, -SystemUtils.dipToPx(3.0f), -SystemUtils.dipToPx(12.0f), 0);
        recommendBadge.setLayoutParams(badgeParams);
        leftCardFrame.addView(recommendBadge);

        LinearLayout leftLabelRow = new LinearLayout(this.mContext);
        leftLabelRow.setOrientation(LinearLayout.HORIZONTAL);
        leftLabelRow.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams leftLabelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SystemUtils.dipToPx(22.0f)
        );
        leftLabelParams.topMargin = SystemUtils.dipToPx(5.0f);
        leftLabelRow.setLayoutParams(leftLabelParams);

        // Starts out unchecked. applySelection in onCreate then sets the real state on both check
        // icons, including rightCheckIcon, which gets no background here.
        leftCheckIcon = new ImageView(this.mContext);
        leftCheckIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftCheckIcon.setBackground(uncheckedIcon);
        leftCheckIcon.setLayoutParams(new LinearLayout.LayoutParams(SystemUtils.dipToPx(12.0f), SystemUtils.dipToPx(12.0f)));
        // No text is set on leftLabel in this code. Only its size, padding and, later, its color
        // are applied.
        leftLabel = new TextView(this.mContext);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(11.0f));
        leftLabel.setPadding(SystemUtils.dipToPx(5.0f), 0, 0, 0);
        leftLabelRow.addView(leftCheckIcon);
        leftLabelRow.addView(leftLabel);

        leftOptionContainer.addView(leftCardFrame);
        leftOptionContainer.addView(leftLabelRow);

        rightCardImage = new ImageView(this.mContext);
        rightCardImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        byte[] smallCardBytes = Base64Codec.decode(smallCardPngBase64);
        Bitmap smallCardBitmap = BitmapFactory.decodeByteArray(smallCardBytes, 0, smallCardBytes.length);
        // Same scheme as the left card: a 90 by 36 dp bitmap in a 93 by 39 dp view, leaving 1.5 dp
        // per side for rightSelectedBackground's outline.
        rightCardImage.setImageBitmap(ImageUtil.scaleBitmap(smallCardBitmap, SystemUtils.dipToPx(90.0f), SystemUtils.dipToPx(36.0f)));
        LinearLayout.LayoutParams rightCardParams = new LinearLayout.LayoutParams(
                SystemUtils.dipToPx(93.0f),
                SystemUtils.dipToPx(39.0f)
        );
        rightCardImage.setLayoutParams(rightCardParams);
        rightOptionContainer.addView(rightCardImage);

        LinearLayout rightLabelRow = new LinearLayout(this.mContext);
        rightLabelRow.setOrientation(LinearLayout.HORIZONTAL);
        rightLabelRow.setGravity(Gravity.CENTER);
        // Reuses the left row's LayoutParams object, so both label rows are 22 dp high with a 5 dp
        // top margin. Changing leftLabelParams changes both rows.
        rightLabelRow.setLayoutParams(leftLabelParams);
        rightCheckIcon = new ImageView(this.mContext);
        rightCheckIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightCheckIcon.setLayoutParams(new LinearLayout.LayoutParams(SystemUtils.dipToPx(12.0f), SystemUtils.dipToPx(12.0f)));
        rightLabel = new TextView(this.mContext);
        rightLabel.setText("\u97f3\u4e50\u5c0f\u5361\u7247");
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(11.0f));
        rightLabel.setPadding(SystemUtils.dipToPx(5.0f), 0, 0, 0);
        rightLabelRow.addView(rightCheckIcon);
        rightLabelRow.addView(rightLabel);
        rightOptionContainer.addView(rightLabelRow);

        return root;
    }

    /**
     * Reads every color from SkinManager when it runs, so the drawables reflect the skin that is
     * current when the view tree is built.
     */
    private void initDrawables() {
        int largeCardWidth = SystemUtils.dipToPx(93.0f);
        int largeCardHeight = SystemUtils.dipToPx(68.0f);
        int strokeWidth = SystemUtils.dipToPx(1.5f);

        // Passes the same 93 by 68 dp as leftCardImage and a 1.5 dp stroke value in the
        // COMMON_WIDGET skin color. The 3 dp corner radius below rounds this outline.
        leftSelectedBackground = DrawableUtils.createGradientDrawable(0, largeCardWidth, largeCardHeight, 0, strokeWidth, SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        leftSelectedBackground.setCornerRadius(SystemUtils.dipToPx(3.0f));

        // Matches the right card view's 93 by 39 dp and uses the same 1.5 dp and COMMON_WIDGET
        // color as the left outline.
        rightSelectedBackground = DrawableUtils.createGradientDrawable(0, SystemUtils.dipToPx(93.0f), SystemUtils.dipToPx(39.0f), 0, SystemUtils.dipToPx(1.5f), SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        rightSelectedBackground.setCornerRadius(SystemUtils.dipToPx(3.0f));

        // 12 dp like the check icon views. It passes the TAB color and 1 dp, plus PRIMARY_TEXT run
        // through SkinColorUtil.replaceAlpha with 0.2f.
        uncheckedIcon = DrawableUtils.createGradientDrawable(1, SystemUtils.dipToPx(12.0f), SystemUtils.dipToPx(12.0f), SkinManager.getInstance().getColor(SkinColorKey.TAB), SystemUtils.dipToPx(1.0f),
                SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.2f));

        // Layer 0 is a 12 dp shape in HEADLINE_TEXT. Layer 1, the kg_bottom_dialog_selected
        // resource, is drawn on top of it.
        LayerDrawable checkedDrawable = new LayerDrawable(new Drawable[]{
                DrawableUtils.createGradientDrawable(1, SystemUtils.dipToPx(12.0f), SystemUtils.dipToPx(12.0f), SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT), 0, 0),
                getContext().getResources().getDrawable(R.drawable.kg_bottom_dialog_selected)
        });
        // Insets layer 1 by 2 dp on every side. On a 12 dp icon the mark therefore fills 12 − 2 −
        // 2 = 8 dp, centered over the base shape.
        checkedDrawable.setLayerInset(1, SystemUtils.dipToPx(2.0f), SystemUtils.dipToPx(2.0f), SystemUtils.dipToPx(2.0f), SystemUtils.dipToPx(2.0f));
        checkedIcon = checkedDrawable;
    }

    /**
     * Each branch sets the card background, the check icon and the label color on both sides, so
     * the result depends only on selectLeft and not on the previous state. Passing null to
     * setBackground removes the outline from the unselected card.
     */
    private void applySelection(boolean selectLeft) {
        if (selectLeft) {
            leftCardImage.setBackground(leftSelectedBackground);
            leftCheckIcon.setBackground(checkedIcon);
            leftLabel.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            rightCardImage.setBackground(null);
            rightCheckIcon.setBackground(uncheckedIcon);
            rightLabel.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        } else {
            rightCardImage.setBackground(rightSelectedBackground);
            rightCheckIcon.setBackground(checkedIcon);
            rightLabel.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            leftCardImage.setBackground(null);
            leftCheckIcon.setBackground(uncheckedIcon);
            leftLabel.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        }
    }

    @Override
    public View[] getInitialViews() {
        // Builds a fresh tree on every call and reassigns all view and drawable fields. After a
        // second call the fields point at the newest tree only.
        return new View[]{buildContentView()};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text is passed as a Unicode-escaped string.
        setNegativeHint("\u8fd4\u56de");
        // The divider must exist in the inflated layout and sit inside a LinearLayout.
        // findViewById returning null would throw on the next line, and a different parent type
        // would not accept these LinearLayout params.
        View divider = this.findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_bottom_divider_bold);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtils.dipToPx(1.5f)
        ));

        // Stored style: 0 selects the left card, 1 the small music card
        leftOptionContainer.setOnClickListener((View.OnClickListener) v -> {
            // Both options report action 1 with the same dialog info, so these arguments do not
            // tell the tracker which side was tapped.
            new ClickTracker().reportAction(1, getDialogInfoBean());
            applySelection(true);
            // The style is stored before the event is posted and before dismiss. The new highlight
            // set just above is visible only until the dialog closes.
            SettingPrefs.getInstance().setWechatShareStyle(0);
            EventBus.getDefault().post(new ShareStyleChangedEvent());
            dismiss();
        });
        rightOptionContainer.setOnClickListener((View.OnClickListener) v -> {
            new ClickTracker().reportAction(1, getDialogInfoBean());
            applySelection(false);
            SettingPrefs.getInstance().setWechatShareStyle(1);
            EventBus.getDefault().post(new ShareStyleChangedEvent());
            dismiss();
        });

        // Any stored value other than 0 highlights the right option. For example, 1 or an
        // unexpected 2 both give selectLeft false.
        boolean selectLeft = SettingPrefs.getInstance().getWechatShareStyle() == 0;
        applySelection(selectLeft);
    }
}
