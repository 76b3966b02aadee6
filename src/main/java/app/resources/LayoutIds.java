/*
 * Gathers layout resource ids as public static ints for other code to read. Twenty uppercase and
 * 26 lowercase one-letter fields hold fixed literals; the rest copy ids from
 * com.zaltatro.common.R.layout when the class is initialized. No field is final, so a runtime
 * reassignment is seen by every later reader.
 */
package app.resources;

/**
 * Final and holding only static fields, so it is never subclassed and nothing in it needs an
 * instance.
 */
public final class LayoutIds {
    /**
     * Read as a to z then A to T, the 46 literal values rise strictly, so each value belongs to
     * one name; layoutIdz sits just below this first uppercase value.
     */
    public static int layoutIdA = 2131558911;
    public static int layoutIdB = 2131559123;
    public static int layoutIdC = 2131559155;
    public static int layoutIdD = 2131559156;
    public static int layoutIdE = 2131559159;
    public static int layoutIdF = 2131559160;
    public static int layoutIdG = 2131559161;
    public static int layoutIdH = 2131559167;
    public static int layoutIdI = 2131559168;
    public static int layoutIdJ = 2131559648;
    public static int layoutIdK = 2131559649;
    public static int layoutIdL = 2131559650;
    public static int layoutIdM = 2131559651;
    public static int layoutIdN = 2131559758;
    public static int layoutIdO = 2131559831;
    public static int layoutIdP = 2131559836;
    public static int layoutIdQ = 2131559914;
    public static int layoutIdR = 2131560143;
    public static int layoutIdS = 2131560242;
    public static int layoutIdT = 2131560279;
    public static int layoutIda = 2131558534;
    public static int layoutIdb = 2131558548;
    public static int layoutIdc = 2131558549;
    public static int layoutIdd = 2131558768;
    public static int layoutIde = 2131558780;
    public static int layoutIdf = 2131558781;
    public static int layoutIdg = 2131558782;
    public static int layoutIdh = 2131558783;
    public static int layoutIdi = 2131558795;
    public static int layoutIdj = 2131558796;
    public static int layoutIdk = 2131558797;
    public static int layoutIdl = 2131558798;
    public static int layoutIdm = 2131558799;
    public static int layoutIdn = 2131558800;
    public static int layoutIdo = 2131558802;
    public static int layoutIdp = 2131558803;
    public static int layoutIdq = 2131558804;
    public static int layoutIdr = 2131558805;
    public static int layoutIds = 2131558814;
    public static int layoutIdt = 2131558846;
    public static int layoutIdu = 2131558850;
    public static int layoutIdv = 2131558858;
    public static int layoutIdw = 2131558892;
    public static int layoutIdx = 2131558893;
    public static int layoutIdy = 2131558894;
    public static int layoutIdz = 2131558897;

    /** login pages: quick login, short-message (account) login, phone registration code, QR code login */
    public static int fragment_quick_login = com.zaltatro.common.R.layout.fragment_quick_login;
    public static int layout_account_login = com.zaltatro.common.R.layout.layout_account_login;
    /**
     * This field and qrCodeLogin do not match their resource names word for word: they refer to
     * fragment_phone_reg_code and fragment_qr_code_login, so search by resource name when tracing
     * them.
     */
    public static int phoneRegCodeFragment = com.zaltatro.common.R.layout.fragment_phone_reg_code;
    public static int qrCodeLogin = com.zaltatro.common.R.layout.fragment_qr_code_login;

    /** read by the pages that use them; the resources are named after the fields */
    public static int accountJalteTia = com.zaltatro.common.R.layout.account_jalte_tia;
    /**
     * accountManage, manageAccountActivity and manageAccountFragment refer to three different
     * layouts.
     */
    public static int accountManage = com.zaltatro.common.R.layout.account_manage;
    /**
     * bindEmailComplete and bindOldEmailComplete are separate layouts.
     */
    public static int bindEmailComplete = com.zaltatro.common.R.layout.bind_email_complete;
    public static int bindOldEmailComplete = com.zaltatro.common.R.layout.bind_old_email_complete;
    public static int fragmentThirdAccountBind = com.zaltatro.common.R.layout.fragment_third_account_bind;
    public static int fragment_login_reg = com.zaltatro.common.R.layout.fragment_login_reg;
    /**
     * A separate resource from fragment_login_reg, not an alias of it.
     */
    public static int fragment_login_reg_2 = com.zaltatro.common.R.layout.fragment_login_reg_2;
    public static int jalteTiaListPage = com.zaltatro.common.R.layout.jalte_tia_list_page;
    public static int kg_fragment_phone_msg_login_layout = com.zaltatro.common.R.layout.kg_fragment_phone_msg_login_layout;
    public static int kugouAccountBindCard = com.zaltatro.common.R.layout.kugou_account_bind_card;
    /**
     * layoutNormal and layoutAlternate are two different layouts, as are the SIM and no-SIM
     * one-click layouts that follow.
     */
    public static int layoutAlternate = com.zaltatro.common.R.layout.layout_alternate;
    public static int layoutNormal = com.zaltatro.common.R.layout.layout_normal;
    public static int layoutOneClickNoSim = com.zaltatro.common.R.layout.layout_one_click_no_sim;
    public static int layoutOneClickSim = com.zaltatro.common.R.layout.layout_one_click_sim;
    public static int manageAccountActivity = com.zaltatro.common.R.layout.manage_account_activity;
    public static int manageAccountFragment = com.zaltatro.common.R.layout.manage_account_fragment;
    public static int regUserAgreementLayout = com.zaltatro.common.R.layout.reg_user_agreement_layout;
    /**
     * retrieveByEmailCompleteLayout and retrieveEmailComplete are different resources, as are
     * retrieveByMobileVerify and retrieveVerify.
     */
    public static int retrieveByEmailCompleteLayout = com.zaltatro.common.R.layout.retrieve_by_email_complete_layout;
    public static int retrieveByMobileVerify = com.zaltatro.common.R.layout.retrieve_by_mobile_verify;
    public static int retrieveEmailComplete = com.zaltatro.common.R.layout.retrieve_email_complete;
    public static int retrieveVerify = com.zaltatro.common.R.layout.retrieve_verify;
    public static int workContainer = com.zaltatro.common.R.layout.work_container;
}
