package resolver;

import com.zaltatro.android.app.miniapp.engine.download.MiniAppResultEntity;
import com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.H5PackageManager;

import java.util.ArrayList;

/**
 * Builds the route entity a package answer describes: pid and app type from the caller, version,
 * download url, hash and full/patch flag from the answer's info, and the mini program's display
 * data. Returns null when the answer carries no info. The app path is not set here (it is known
 * only once the package is placed), except that a sub-package load starts from the recorded entity.
 */
public final class RouteResolver {

    private RouteResolver() {
    }

    public static AppRouteEntity fromQueryResult(String pid, int appType, QueryResultEntity result) {
        return fromQueryResult(pid, appType, result, null);
    }

    /** With an old entity (a sub-package load), its other fields are kept and the answer's overlaid. */
    public static AppRouteEntity fromQueryResult(String pid, int appType, QueryResultEntity result,
            AppRouteEntity oldEntity) {
        if (result == null || result.getData() == null || result.getData().getInfo() == null) {
            return null;
        }
        QueryResultEntity.DataBean data = result.getData();
        QueryResultEntity.DataBean.InfoBean info = data.getInfo();
        AppRouteEntity route = oldEntity != null ? H5PackageManager.copyEntity(oldEntity) : new AppRouteEntity();
        route.setPid(pid);
        route.setAppType(appType);
        route.setVersion(info.getVersion());
        route.setUrl(info.getUrl());
        route.setRedirectUrl(info.getRedirectUrl());
        route.setFileHash(info.getHash());
        route.setFull(info.isIsFull());
        if (data.getSeparatePackageList() != null) {
            route.setSeparate_package_list(new ArrayList<>(data.getSeparatePackageList()));
        }
        QueryResultEntity.DataBean.MiniProgram miniProgram = data.getMiniProgram();
        if (miniProgram != null) {
            route.setName(miniProgram.getName());
            route.setDesc(miniProgram.getDesc());
            route.setIcon(miniProgram.getIcon());
            route.setMiniAppType(String.valueOf(miniProgram.getType()));
            route.setMiniAppOfficial(String.valueOf(miniProgram.getOfficial()));
        }
        return route;
    }

    public static AppRouteEntity fromMiniAppResult(String pid, int appType, MiniAppResultEntity result) {
        if (result == null || result.getData() == null || result.getData().getInfo() == null) {
            return null;
        }
        MiniAppResultEntity.DataBean data = result.getData();
        MiniAppResultEntity.DataBean.InfoBean info = data.getInfo();
        AppRouteEntity route = new AppRouteEntity();
        route.setPid(pid);
        route.setAppType(appType);
        route.setVersion(info.getVersion());
        route.setUrl(info.getUrl());
        route.setFileHash(info.getHash());
        route.setSdkVersion(info.getSdkVersion());
        route.setFull(info.isIsFull());
        route.setSeparate_package_list(info.getSeparate_package_list());
        MiniAppResultEntity.DataBean.MiniProgramBean miniProgram = data.getMiniProgram();
        if (miniProgram != null) {
            route.setName(miniProgram.getName());
            route.setDesc(miniProgram.getDesc());
            route.setIcon(miniProgram.getIcon());
            route.setAuthorId(miniProgram.getAuthorId());
            route.setAuthorNickname(miniProgram.getAuthorNickname());
            route.setAuthorPic(miniProgram.getAuthorPic());
            route.setMiniAppType(String.valueOf(miniProgram.getType()));
            route.setMiniAppOfficial(String.valueOf(miniProgram.getOfficial()));
            route.setAdMark(miniProgram.getAdMark());
            route.setEntityName(miniProgram.getEntityName());
            route.setEntityId(miniProgram.getEntityId());
            route.setOptions(miniProgram.getOptions());
        }
        MiniAppResultEntity.DataBean.MiniShare miniShare = data.getMiniShare();
        if (miniShare != null) {
            route.setShareTitle(miniShare.getTitle());
            route.setShareSubTitle(miniShare.getSubTitle());
        }
        return route;
    }
}
