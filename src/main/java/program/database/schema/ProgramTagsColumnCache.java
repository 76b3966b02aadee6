/*
 * Tells whether the on-disk program_tags_info table has each of its optional columns, and
 * remembers each answer. Each has…Column method checks its own static Boolean, and only while that
 * is null does it take the readable database from DatabaseHelperV7 and ask TableUtils.hasColumn.
 * The result is stored and returned from then on. ProgramTagsDao calls these checks before reading
 * or writing each optional column, so a table that still lacks a column is neither read nor
 * written there. The cached answer reflects the schema at the first call, and no code here resets
 * it.
 */
package program.database.schema;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.framework.database.DatabaseHelperV7;

public class ProgramTagsColumnCache {

    /**
     * null means not checked yet, and TRUE or FALSE is the stored result. The fields are neither
     * volatile nor guarded by a lock, so two threads that call first at the same moment may each
     * run the check and store the same answer.
     */
    private static Boolean allTagsSupported;
    private static Boolean radioImgSupported;
    private static Boolean radioNameSupported;
    private static Boolean specialTagSupported;
    private static Boolean threeTagsIdSupported;
    private static Boolean threeTagsNameSupported;
    private static Boolean totalSupported;
    private static Boolean txtBookIdSupported;

    public static boolean hasAllTagsColumn() {
        if (allTagsSupported == null) {
            // Only the first call looks at the database; later calls return the stored value
            // without touching it.
            allTagsSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.ALL_TAGS);
        }
        // The field cannot be null here, because it was assigned just above whenever it was.
        return allTagsSupported.booleanValue();
    }

    public static boolean hasRadioImgColumn() {
        if (radioImgSupported == null) {
            radioImgSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.RADIO_IMG);
        }
        return radioImgSupported.booleanValue();
    }

    public static boolean hasRadioNameColumn() {
        if (radioNameSupported == null) {
            radioNameSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.RADIO_NAME);
        }
        return radioNameSupported.booleanValue();
    }

    public static boolean hasSpecialTagColumn() {
        if (specialTagSupported == null) {
            specialTagSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.SPECIAL_TAG);
        }
        return specialTagSupported.booleanValue();
    }

    public static boolean hasThreeTagsIdColumn() {
        if (threeTagsIdSupported == null) {
            threeTagsIdSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.THREE_TAGS_ID);
        }
        return threeTagsIdSupported.booleanValue();
    }

    public static boolean hasThreeTagsNameColumn() {
        if (threeTagsNameSupported == null) {
            threeTagsNameSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.THREE_TAGS_NAME);
        }
        return threeTagsNameSupported.booleanValue();
    }

    public static boolean hasTotalColumn() {
        if (totalSupported == null) {
            totalSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.TOTAL);
        }
        return totalSupported.booleanValue();
    }

    public static boolean hasTxtBookIdColumn() {
        if (txtBookIdSupported == null) {
            // Same pattern for txt_book_id, the first optional column that ProgramTagsDao.readAll
            // checks for each row.
            txtBookIdSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    ProgramTagsInfoTable.TABLE_NAME,
                    ProgramTagsInfoTable.TXT_BOOK_ID);
        }
        return txtBookIdSupported.booleanValue();
    }
}
