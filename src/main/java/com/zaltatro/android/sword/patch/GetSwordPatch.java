/*
 * Fetches patch descriptions from the server, downloads them into a per-device folder and
 * registers them with CmdManager, while keeping SwordEnv's install list as one string in which
 * each installed version is followed by a comma, such as "12,15,". The constructor registers this
 * object with SwordEnv as the callback, and CmdManager's notify methods keep the install list
 * current. requestPatch does nothing until notifyRestore has set isRequestInit. Downloaded patches
 * arrive in onResult, and addCmdFile registers them only once notifyUpgrade has set isCmdInit.
 * checkValidSword drops dev patches whose stored expiry time has passed.
 */
package com.zaltatro.android.sword.patch;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.cmd.CmdManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.context2.AppState;
import device.info.DeviceInfo2;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GetSwordPatch implements SwordDownloader.Callback<LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches>>,CmdManager.Callback {
    public static final String TAG = "GetSwordPatch";
    public static final int APP_VERSION=12163;
    /**
     * Latest downloaded batch keyed by patch id as a string; the LinkedHashMap keeps the server's
     * order for registration.
     */
    private LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> patches;
    private String folder;
    private SwordDownloader swordDownloader;
    /**
     * Static, so the flag is shared by every instance and lasts for the process; it stays false
     * until notifyUpgrade runs.
     */
    private static boolean isCmdInit;
    /**
     * Static gate for requestPatch, set at the end of notifyRestore.
     */
    private static boolean isRequestInit;
    @Override
    public void onResult(LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> patches) {
        // A null result is ignored and the previous batch stays in place.
        if(patches!=null){
            this.patches=patches;
            addCmdFile();
        }

    }

    @Override
    public void onError(Throwable e) {

    }

    public GetSwordPatch(Context context){
        // Patches are stored under the sword folder in a subfolder named by the device's local id
        // hex, ending with a separator.
        folder=SwordEnv.getSwordFolder()+File.separator+ DeviceInfo2.getLocalIdHex()+File.separator;
        SwordEnv.getInstance().onAppCreate(context,this);
    }

    private void addCmdFile(){
        if(patches==null)
            return;
        // Before notifyUpgrade has run, the batch is kept in the field but not registered.
        if(!isCmdInit)
            return;

        Set<Map.Entry<String,SwordPatchProtocol.DataResult.DataEntity.patches>>  entries=patches.entrySet();
        for(Map.Entry<String,SwordPatchProtocol.DataResult.DataEntity.patches> entry:entries){
            SwordPatchProtocol.DataResult.DataEntity.patches entity=entry.getValue();
            if(DebugLog.debugEnabled)
            DebugLog.logInfoWithStack(TAG," entitys.size() "+entity);
            // Each entry is registered under its patch id and then reported using its patch_key.
            CmdManager.getInstance().addCmdFile(entity.downloadPath, String.valueOf(entity.patchid));
            reportPatchs(entity.patch_key);
        }

    }

    /**
     * Expiry times are stored per patch id by requestPatch as absolute milliseconds, so they are
     * compared directly with the current time.
     */
    public void checkValidSword(){
        try {
            String cmds=SwordEnv.getInstance().getInstallCmd();
            DebugLog.logInfoWithStack(TAG,"checkValidSword cmds "+cmds);
            if(TextUtils.isEmpty(cmds)){
                return;
            }
            // Because every entry ends with a comma, split yields only the ids; a trailing empty
            // piece is dropped by String.split.
            String []tempcmds=cmds.split(",");
            for(String str: tempcmds){
                long valid_duration=CommonSettingPrefs.getInstance().getPatchValidTime(str);
                long cur=System.currentTimeMillis();
                // A stored value of zero or less is skipped. Otherwise, for an expiry of 1,000 and
                // a current time of 1,500, the patch file is removed along with its time and flag.
                if(valid_duration>0&&cur>valid_duration){
                    CmdManager.getInstance().removeCmdFile(String.valueOf(str));
                    CommonSettingPrefs.getInstance().removePatchValidTime(str);
                    cmds =cmds.replace(str+",","");
                    DebugLog.logInfoWithStack(TAG, "remove tempcmds " + cmds);
                    CommonSettingPrefs.getInstance().removeValidTimeFlag(getValidTimeKey(str));
                }
            }

            DebugLog.logInfoWithStack(TAG, "fin tempcmds " +cmds );
        }catch (Exception ex){
            DebugLog.reportException(ex);
        }

    }

    /**
     * Prefixing the app's version code scopes the flag to the installed build; version code 100
     * with patch "7" gives "100_7".
     */
    public String getValidTimeKey(String version){
        return SystemUtils.getVersionCode(AppState.getContext())+"_"+version;
    }

    @Override
    public void notifyAddCmd(String version, @IntRange(to = Integer.MAX_VALUE) int baseVersion) {
        String versionCmd=version+",";
        DebugLog.logInfoWithStack(TAG," notifyAddCmd "+SwordEnv.getInstance().getInstallCmd()+
                " version "+version);
        // The version is appended only when "version," is not already present, so repeated
        // notifications add it once.
        if(!SwordEnv.getInstance().getInstallCmd().contains(versionCmd)){
            SwordEnv.getInstance().setInstallCmd(SwordEnv.getInstance().getInstallCmd() +versionCmd);
        }

            // Reported every time, even when the version was already listed.
            FunctionTraceTask task_notifyAdd=new WidgetTraceTask(EasyTraceKeys.SWORD_PATCH);
            task_notifyAdd.setIvar1(version);
            EasyTraceReporter.reportDefault(task_notifyAdd);

    }

    @Override
    public void notifyRestore(List<String> patches) {
        DebugLog.logInfoWithStack(TAG," notifyRestore "+patches);
        for(String version:patches){
            String versionCmd=version+",";
            DebugLog.logInfoWithStack(TAG," notifyRestore "+SwordEnv.getInstance().getInstallCmd()+
                    " version "+version);
            if(!SwordEnv.getInstance().getInstallCmd().contains(versionCmd)){
                SwordEnv.getInstance().setInstallCmd(SwordEnv.getInstance().getInstallCmd() +versionCmd);
            }
        }

        // The joined install list is reported only from the foreground process and only when it is
        // not empty.
        if(AppState.isForeProcess()&&!TextUtils.isEmpty(SwordEnv.getInstance().getInstallCmd())){
            FunctionTraceTask task_restore=new WidgetTraceTask(EasyTraceKeys.SWORD_PATCH);
            task_restore.setIvar1(SwordEnv.getInstance().getInstallCmd());
            EasyTraceReporter.reportDefault(task_restore);
        }

        // Set after the list is rebuilt, so a later requestPatch sends the restored versions.
        isRequestInit=true;
    }

    @Override
    public void notifyException(int i, Object o, String s, Throwable throwable) {

    }

    @Override
    public void notifyRemoveCmd(String version, @IntRange(to = Integer.MAX_VALUE) int baseVersion) {
        String versionCmd=version+",";
        DebugLog.logInfoWithStack(TAG," notifyRemoveCmd "+SwordEnv.getInstance().getInstallCmd()+
                " version "+version);
        // Removes the "version," piece, so "12,15," becomes "15," for version 12.
        if(SwordEnv.getInstance().getInstallCmd().contains(versionCmd)){
            SwordEnv.getInstance().setInstallCmd(SwordEnv.getInstance().getInstallCmd().replace
                    (versionCmd,""));
        }
    }

    @Override
    public void notifyUpgrade() {
        DebugLog.logInfoWithStack(TAG," isCmdInit "+isCmdInit);
        // Runs once; later upgrade notifications return here.
        if(isCmdInit){
            return;
        }

        addCmdFile();
        isCmdInit=true;
    }

    public void reportPatchs(@IntRange(to = Integer.MAX_VALUE) int patch_id){
        //上报加载的patch id, 实现打点上报
        FunctionTraceTask task_report=new WidgetTraceTask(EasyTraceKeys.SWORD_PATCH);
        task_report.setIvar2(String.valueOf(patch_id));
        EasyTraceReporter.reportDefault(task_report);

        // The report call runs on the io scheduler and its result is ignored; errors are only
        // printed.
        Observable ob=SwordPatchProtocol.getSwordPatchReport(patch_id);
        ob.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    public boolean requestPatch() {
        // Returns false before restore. Returning true means only that the request was started,
        // not that it succeeded.
        if (!isRequestInit) {
            return false;
        }
        if (swordDownloader == null){
            swordDownloader = new SwordDownloader();
        }
        DebugLog.logInfoWithStack(TAG,DeviceInfo2.getLocalIdHex()+" requestPatch "
                +"installCmd "+SwordEnv.getInstance().getInstallCmd());

        // The current install list is sent so the server response can depend on what is already
        // installed.
        Observable ob=SwordPatchProtocol.getSwordPatchResult(SwordEnv.getInstance().getInstallCmd());
        ob.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Action1<SwordPatchProtocol.DataResult>() {
            @Override
            public void call(SwordPatchProtocol.DataResult s) {
                LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> maps=new LinkedHashMap<>();
                if(s!=null&&s.status==1&&s.data!=null&&s.data.patches!=null){
                    List<SwordPatchProtocol.DataResult.DataEntity.patches> entrys=s.data.patches;
                    for(SwordPatchProtocol.DataResult.DataEntity.patches entry:entrys){
                        // Dev patches are skipped unless a validity flag exists for this app
                        // version and patch id.
                        if(entry.is_dev==1&&!CommonSettingPrefs.getInstance().hasValidTimeFlag(getValidTimeKey(String.valueOf(entry.patchid)))){
                            continue;
                        }
                        // is_unload of 0 keeps the patch for download; any other value removes its
                        // command file.
                        if(entry.is_unload==0){
                            DebugLog.logInfoWithStack(TAG,"patch "+entry.patchid);
                            entry.extname=".jar";
                            maps.put(String.valueOf(entry.patchid),entry);
                            if (entry.is_dev==1){
                                // The expiry is the current time plus valid_duration hours; 2
                                // hours adds 7,200,000 ms.
                                CommonSettingPrefs.getInstance().putPatchValidTime(String.valueOf(entry.patchid),System.currentTimeMillis()
                                        + entry.valid_duration * 60 * 60 * 1000);
                            }
                        }else {
                            //说明要删除补丁
                            CmdManager.getInstance().removeCmdFile(String.valueOf(entry.patchid));
                        }

                    }

                    // The download starts even if every entry was filtered out, and its result
                    // comes back through onResult or onError on this object.
                    swordDownloader.downloadAsyncArray(folder,maps,GetSwordPatch.this);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        return true;
    }
}
