/*
 * Exposes string resource ids as public static ints: fifty-eight fixed literals, then fields read
 * from the common library's R.string when the class initializes. None is final, so each read
 * fetches the current value rather than a compile-time constant, none can serve as a switch case
 * label, and any code may reassign one. Several fields share one resource but are separate copies,
 * so reassigning one leaves its twins unchanged.
 */
package resids;

/**
 * Final, so no subclass can add to or shadow these fields; it holds only static members.
 */
public final class StringRes2 {

    /**
     * stringRes01 to stringRes58 are plain literals, not references to R.string, numbered in
     * ascending order of value, e.g. stringRes01 is 2131755215 and stringRes02 is 2131755216.
     */
    public static int stringRes01 = 2131755215;
    public static int stringRes02 = 2131755216;
    public static int stringRes03 = 2131755217;
    public static int stringRes04 = 2131755220;
    public static int stringRes05 = 2131755223;
    public static int stringRes06 = 2131755224;
    public static int stringRes07 = 2131755226;
    public static int stringRes08 = 2131755227;
    public static int stringRes09 = 2131755231;
    public static int stringRes10 = 2131755234;
    public static int stringRes11 = 2131755238;
    public static int stringRes12 = 2131755239;
    public static int stringRes13 = 2131755240;
    public static int stringRes14 = 2131755241;
    public static int stringRes15 = 2131755247;
    public static int stringRes16 = 2131755248;
    public static int stringRes17 = 2131755267;
    public static int stringRes18 = 2131755268;
    public static int stringRes19 = 2131755270;
    public static int stringRes20 = 2131755274;
    public static int stringRes21 = 2131755284;
    public static int stringRes22 = 2131755285;
    public static int stringRes23 = 2131755292;
    public static int stringRes24 = 2131755295;
    public static int stringRes25 = 2131755299;
    public static int stringRes26 = 2131755300;
    public static int stringRes27 = 2131755303;
    public static int stringRes28 = 2131755314;
    public static int stringRes29 = 2131755315;
    public static int stringRes30 = 2131755326;
    public static int stringRes31 = 2131755329;
    public static int stringRes32 = 2131755334;
    public static int stringRes33 = 2131755337;
    public static int stringRes34 = 2131755340;
    public static int stringRes35 = 2131755352;
    public static int stringRes36 = 2131755353;
    public static int stringRes37 = 2131755355;
    public static int stringRes38 = 2131755356;
    public static int stringRes39 = 2131755357;
    public static int stringRes40 = 2131755359;
    public static int stringRes41 = 2131755360;
    public static int stringRes42 = 2131755361;
    public static int stringRes43 = 2131755363;
    public static int stringRes44 = 2131755368;
    public static int stringRes45 = 2131755369;
    public static int stringRes46 = 2131755376;
    public static int stringRes47 = 2131755451;
    /**
     * Values jump here from 2131755451 to 2131756100, then keep ascending through stringRes58.
     */
    public static int stringRes48 = 2131756100;
    public static int stringRes49 = 2131756101;
    public static int stringRes50 = 2131756104;
    public static int stringRes51 = 2131756105;
    public static int stringRes52 = 2131756109;
    public static int stringRes53 = 2131756111;
    public static int stringRes54 = 2131756114;
    public static int stringRes55 = 2131756116;
    public static int stringRes56 = 2131756120;
    public static int stringRes57 = 2131756124;
    public static int stringRes58 = 2131756125;


    /** Titles of the storage and camera permission requests. */
    public static int storagePermissionTitle = com.zaltatro.common.R.string.storage_permission_title;
    /**
     * Reads tt_message_for_requiring_storage_permission, a name unlike the field's;
     * accc_authority_storage_request_hint reads the same resource.
     */
    public static int storagePermissionContent = com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission;
    /**
     * Camera title and content pair with cameraPermissionLocation in the alphabetical block below.
     */
    public static int cameraPermissionTitle = com.zaltatro.common.R.string.camera_permission_title;
    public static int cameraPermissionContent = com.zaltatro.common.R.string.camera_permission_content;

    /** The photo and the microphone permission requests (title, reason; where to grant it later). */
    public static int photoPermissionTitle = com.zaltatro.common.R.string.photo_permission_title;
    public static int photoPermissionContent = com.zaltatro.common.R.string.photo_permission_content;
    /**
     * Record title and content pair with recordPermissionLocation, the next field.
     */
    public static int recordPermissionTitle = com.zaltatro.common.R.string.record_permission_title;
    public static int recordPermissionContent = com.zaltatro.common.R.string.record_permission_content;
    /**
     * Reads tt_message_for_dismissing_required_permission, as do calendarPermissionLocation and
     * accc_app_upload_file_permission_location, so editing that text changes all three fields'
     * wording.
     */
    public static int recordPermissionLocation = com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission;

    /** Tag of the SQL statements run through SQLiteDatabaseAdapter. */
    public static int exec_sql_tag = com.zaltatro.common.R.string.exec_sql_tag;

    /** The storage permission prompt before a skin is applied (title, reasons). */
    public static int dynamic_need_storage_dialog_title = com.zaltatro.common.R.string.dynamic_need_storage_dialog_title;
    /**
     * General storage reason; the online-skin variant on the next line is a separate resource, and
     * the reader chooses between them.
     */
    public static int need_storage_reason = com.zaltatro.common.R.string.need_storage_reason;
    public static int need_storage_reason_when_apply_skin_online = com.zaltatro.common.R.string.need_storage_reason_when_apply_skin_online;
    /**
     * Holds only the id of R.string.testPushUrl; its text comes from resources when looked up.
     */
    public static int testPushUrl = com.zaltatro.common.R.string.testPushUrl;

    /** Title of the storage permission rationale dialog (StoragePermissionHelper): the common tip dialog title. */
    public static int kg_tips_reminder = com.zaltatro.common.R.string.kg_dialog_title_tip;

    /** Calendar permission rationale (CalendarBridgeHandler): title, content and where to re-enable it, as the record ones above. */
    public static int calendarPermissionTitle = com.zaltatro.common.R.string.privacy_calendar_title;
    /**
     * Reads privacy_calendar_content, a name unlike the field's, as the calendar title reads
     * privacy_calendar_title.
     */
    public static int calendarPermissionContent = com.zaltatro.common.R.string.privacy_calendar_content;
    /**
     * Same dismissal resource as recordPermissionLocation.
     */
    public static int calendarPermissionLocation = com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission;

    /** Storage permission rationale before a web page uploads a file (FileUploadJsHandler): title, hint, where to re-enable it. */
    public static int accc_authority_request_title = com.zaltatro.common.R.string.storage_permission_title;
    /**
     * The hint reuses the storage permission content resource and the title above reuses
     * storage_permission_title, matching storagePermissionContent and storagePermissionTitle.
     */
    public static int accc_authority_storage_request_hint = com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission;
    /**
     * Third reader of the shared dismissal resource.
     */
    public static int accc_app_upload_file_permission_location = com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission;
    /** location permission rationale (KGLocationUtil): title, and the content for an activity and for a fragment */
    public static int grant_location_permission_title = com.zaltatro.common.R.string.grant_location_permission_title;
    /**
     * Two content variants side by side; nothing here picks between them, the caller does.
     */
    public static int grant_location_permission_content = com.zaltatro.common.R.string.grant_location_permission_content;
    public static int grant_location_permission_content_for_fragment = com.zaltatro.common.R.string.grant_location_permission_content_for_fragment;

    /** read by the pages that use them; the resources are named after the fields */
    public static int audio_book_db_label = com.zaltatro.common.R.string.audio_book_db_label;
    /**
     * From here fields are in alphabetical order of name, ignoring case, so a new field's place
     * follows from its name.
     */
    public static int cameraPermissionLocation = com.zaltatro.common.R.string.camera_permission_location;
    /**
     * The storage denial confirmation here and storagePermissionDenied further down read different
     * resources.
     */
    public static int common_permission_location = com.zaltatro.common.R.string.common_permission_location;
    public static int common_permission_storage = com.zaltatro.common.R.string.common_permission_storage;
    public static int common_permission_storage_denied_confirm = com.zaltatro.common.R.string.common_permission_storage_denied_confirm;
    /**
     * locationPermissionContent and locationPermissionTitle read location_permission_ resources,
     * separate from the grant_location_permission_ ones above, so the two sets of wording can
     * differ.
     */
    public static int locationPermissionContent = com.zaltatro.common.R.string.location_permission_content;
    public static int locationPermissionTitle = com.zaltatro.common.R.string.location_permission_title;
    /**
     * lz_rational_title_storage_camera is a separate resource from lz_rational_title_storage, so
     * each title is edited on its own.
     */
    public static int lz_permission_rational_description_new = com.zaltatro.common.R.string.lz_permission_rational_description_new;
    public static int lz_permission_rational_description_storage = com.zaltatro.common.R.string.lz_permission_rational_description_storage;
    public static int lz_rational_title_storage = com.zaltatro.common.R.string.lz_rational_title_storage;
    public static int lz_rational_title_storage_camera = com.zaltatro.common.R.string.lz_rational_title_storage_camera;
    /**
     * must_permission content and title form a pair with no location field.
     */
    public static int must_permission_content = com.zaltatro.common.R.string.must_permission_content;
    public static int must_permission_title = com.zaltatro.common.R.string.must_permission_title;
    /**
     * Generic permission content, location and title, a trio like the rationale fields further
     * down.
     */
    public static int permissionContent = com.zaltatro.common.R.string.permission_content;
    public static int permissionLocation = com.zaltatro.common.R.string.permission_location;
    public static int permissionTitle = com.zaltatro.common.R.string.permission_title;
    public static int position_stats_miniapp_db_base_helper = com.zaltatro.common.R.string.position_stats_miniapp_db_base_helper;
    /**
     * Another content, location and title trio, independent of the permission one.
     */
    public static int rationaleContent = com.zaltatro.common.R.string.rationale_content;
    public static int rationaleLocation = com.zaltatro.common.R.string.rationale_location;
    public static int rationaleTitle = com.zaltatro.common.R.string.rationale_title;
    /**
     * Storage wording lives in several independent resources: storage_permission_title and its
     * content above, common_permission_storage, the lz_ storage strings,
     * sv_common_storage_permission_tip and this one.
     */
    public static int storagePermissionDenied = com.zaltatro.common.R.string.storage_permission_denied;
    /**
     * sv_permission_default_title below is one more independent generic title, beside
     * permissionTitle and must_permission_title.
     */
    public static int sv_common_storage_permission_tip = com.zaltatro.common.R.string.sv_common_storage_permission_tip;
    public static int sv_permission_apply = com.zaltatro.common.R.string.sv_permission_apply;
    public static int sv_permission_default_title = com.zaltatro.common.R.string.sv_permission_default_title;
    /**
     * Last of the ids; like every field here it is reassignable, so a reader sees whatever value
     * was last stored.
     */
    public static int tvs_ip = com.zaltatro.common.R.string.tvs_ip;
}
