/*
 * Shows short messages through ToastUtil. Each method passes the application context from
 * AppState, together with either the given text or one fixed string resource.
 */
package app.priribex;

import app.context2.AppState;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

public class PriribexToast {

    public static void showToast(String msg) {
        ToastUtil.showText(AppState.getContext(), msg);
    }

    /**
     * The argument-free methods differ only in which string resource they show, so a new message
     * needs a resource and a matching method.
     */
    public static void showAlreadyJoinedToast() {
        ToastUtil.showTextRes(AppState.getContext(), R.string.already_join);
    }

    public static void showPriribexFullToast() {
        ToastUtil.showTextRes(AppState.getContext(), R.string.priribex_enough);
    }

    public static void showPriribexUnavailableToast() {
        ToastUtil.showTextRes(AppState.getContext(), R.string.priribex_unavailable);
    }

    public static void showNotJoinedToast() {
        ToastUtil.showTextRes(AppState.getContext(), R.string.priribex_unjoin);
    }

    public static void showMemberFullToast() {
        ToastUtil.showTextRes(AppState.getContext(), R.string.priribex_member_enough);
    }

    public static void showNoNetworkToast() {
        ToastUtil.showTextRes(AppState.getContext(), com.zaltatro.common.R.string.no_network);
    }

    public static void showNoPermissionToast() {
        ToastUtil.showTextRes(AppState.getContext(), R.string.kg_priribex_no_permission);
    }
}
