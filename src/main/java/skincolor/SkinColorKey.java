package skincolor;

/**
 * The color roles of a skin. Each one names the skin color "skin_" + its name in lower case
 * (PRIMARY_TEXT is "skin_primary_text"), as CustomSkin and the color resources hold them; the
 * ordinal is the number a server config uses for a role (KKSkinLabel); pages ask by their ColorType
 * (JalderelPageModule).
 */
public enum SkinColorKey {
    COMMON_WIDGET,
    PRIMARY_TEXT,
    SECONDARY_TEXT,
    BASIC_WIDGET,
    HEADLINE_TEXT,
    GRADIENT_COLOR,
    BOLD_LINE,
    LINE,
    TITLE_PRIMARY_COLOR,
    BASIC_ALPHA_WIDGET,
    TAB_COLOR,
    PRIMARY_DISABLE_TEXT,
    INPUT_BOX,
    TITLE,
    TAB,
    COMMENT_NAME,
    BASIC_WIDGET_DISABLE,
    PLAYINGBAR_PROGRESS,
    MSG_BOX,
    USER_RANK,
    PLAYINGBAR_PRIMARY_TEXT,
    LABEL,
    LOCAL_TEXT,
    HEADLINE_PRESSED_TEXT,
    SWITCH_BTN,
    DATE_TEXT,
    DATE_PRESSED_TEXT,
    PLAYERPAGE_CONTROL,
    MSG_LABEL_SHADOW,
    LIST_TITLE_UNSELECTED_COLOR,
    LIST_TITLE_COLOR,
    DATE_UNSELECTED_TEXT
}
