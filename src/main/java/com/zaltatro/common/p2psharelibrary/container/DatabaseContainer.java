/*
 * Turns content-provider change notifications into ResourceEntity updates for an
 * IResourceListener. The caller sets a listener and then calls register, which subscribes this
 * observer and pushes the handler's initial entities. After that, each onChange asks the
 * ContentChangeHandler to resolve the change and forwards any non-null result. If register runs
 * before setListener, the initial entities are dropped because the listener is still null. Every
 * method except the constructor first offers the call to SwordProxy when SwordSwitches.switches4
 * is set, and skips its own body if the proxy reports support.
 */
package com.zaltatro.common.p2psharelibrary.container;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.p2psharelibrary.IResourceListener;
import com.zaltatro.common.p2psharelibrary.ResourceEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class DatabaseContainer extends ContentObserver implements IResourceContainer {

    private ContentChangeHandler changeHandler;

    private Uri uri;

    private IResourceListener listener;

    @Override
    public void onChange(boolean selfChange) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selfChange, this, 403589488276007L).isSupported) {
            return;
        }
        // The single-argument callback delegates with a null uri, so both callbacks share the
        // resolve-and-forward logic.
        onChange(selfChange, null);
    }


    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(selfChange, uri, this, 403593783243808L).isSupported) {
            return;
        }
        // A null result from the handler is logged and then dropped by the check below, as is any
        // result that arrives while no listener is set.
        ResourceEntity result = changeHandler.resolveChange(selfChange, uri);
        DebugLog.logDebugPair("DatabaseContainer", "onChange selfChange=" + selfChange + ", uri=" + (uri == null ? "null" : uri.toString()) + ", result=" + result);
        if (listener != null && result != null) {
            listener.onEntityUpdated(result);
        }
    }

    public DatabaseContainer(Uri transUri, ContentChangeHandler changeHandler, Handler handler) {
        // The Handler decides which thread onChange runs on; ContentObserver posts to it when it
        // is non-null.
        super(handler);
        if (transUri == null || changeHandler == null) {
            throw new IllegalArgumentException("DatabaseContainer constructor argument can not null");
        }
        this.changeHandler = changeHandler;
        // transUri is kept only as the container key and for logging; it is not the URI that
        // register subscribes to.
        this.uri = transUri;
        DebugLog.logDebugPair("DatabaseContainer", "create DatabaseContainer uri=" + this.uri);
    }

    public void setListener(IResourceListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 403610963112996L).isSupported) {
            return;
        }
        this.listener = listener;
        // The listener is told at once that the container is ready, so passing null throws
        // NullPointerException here.
        this.listener.onContainerReady(this);
    }

    public void register() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 403602373178402L).isSupported) {
            // Observes FileContract.entityUri with notifyForDescendants set to true, so changes on
            // any URI under it also arrive in onChange.
            AppState.getContext().getContentResolver().registerContentObserver(FileContract.entityUri, true, this);
            ResourceEntity[] resourceEntities = changeHandler.start();
            if (listener != null && resourceEntities != null) {
                listener.onEntitiesUpdated(resourceEntities);
            }
        }
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 403598078211105L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return uri.toString();
    }

    public interface ContentChangeHandler {

        /**
         * 注册时加载的初始内容
         */
        ResourceEntity[] start();

        /**
         * resolve the changed entity on content change
         */
        ResourceEntity resolveChange(boolean selfChange, Uri uri);
    }

}
