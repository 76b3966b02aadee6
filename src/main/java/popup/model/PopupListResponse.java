/*
 * Gson target whose popup_list array becomes a list of PopupResponse. The list stays null when the
 * key is absent, and toString prints it through the list's own toString.
 */
package popup.model;

import com.google.gson.annotations.SerializedName;

import popup.PopupResponse;

import java.util.List;

public class PopupListResponse {


    @SerializedName("popup_list")
    private List<PopupResponse> popupList;

    public List<PopupResponse> getPopupList() {
        return this.popupList;
    }

    @Override
    public String toString() {
        return "OutPopList{popupList=" + this.popupList + '}';
    }
}
