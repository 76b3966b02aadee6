package com.zaltatro.common.filemanager;

import android.text.TextUtils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadJob;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.filemanager.protocol.ProtocolExtras;
import com.zaltatro.common.filemanager.service.receiver.FileServiceReceiver;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DownloadOptUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.user.CommonEnvManager;
import diffusion.DiffusionManager;
import download.FileDownloadRequest;
import app.download6.FileHolderFactory;
import app.download6.FileHolderType;
import app.download.db.DownloadInfoDao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service-side stub of IFileManagerService. It registers KGFile records, attaches them to a
 * FileHolder and turns them into download jobs through the DownloadJobManager.
 */
public class FileManager extends IFileManagerService.Stub {
	private static final String TAG;
	private DiffusionManager downloadConfig;
	private KGDirectoryManager directoryManager = new KGDirectoryManager();

	private Boolean configEnabled = null;

	private DownloadJobManager jobManager;
	private static volatile FileManager instance;

	Helper helper = new Helper();
	private FileServiceReceiver fileServiceReceiver;



	/**
	 * Returns one job id per input slot, in input order. A slot is 0 when a completed file could
	 * not be moved into the holder's path on retry, and -1 when the file ended with a negative id.
	 * The input KGFiles are changed in place (id, path, hashes, extname, URLs). Every intermediate
	 * map is keyed by file key, so repeated keys collapse to the last entry. Both files and each
	 * element must be non-null.
	 */
	@Override
    public long[] addFilesWithIds(KGFile[] files, FileHolder holder, boolean retry, boolean memory) {
        // When the proxy reports the call as supported, its result is returned and none of the
        // body runs.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(files, holder, retry, memory, this, 514837731298861L);
            if (proxyResult.isSupported)
                return (long[]) proxyResult.result;
        }
        HashMap<String, KGFile> existsKGFile = new HashMap<String, KGFile>();
        HashMap<String, KGFile> insertKGFile = new HashMap<String, KGFile>();
        HashMap<String, KGFile> downloadedKGFile = new HashMap<String, KGFile>();
        HashMap<String, KGFile> downloadDeleteKGFile = new HashMap<String, KGFile>();
        HashMap<Long, String> downloadCompleteFilePath = new HashMap<Long, String>();
        HashMap<String, KGFile> addDownloadTableFile = new HashMap<String, KGFile>();
        HashMap<String, KGFileDownloadInfo> kgFileDownloadInfoMap = new HashMap<>();

        if (holder == null) {
            // A null holder falls back to the audiobook holder; every later holder.getStatus()
            // call depends on this.
            holder = FileHolderFactory.audiobookHolder;
        }
		KGFile[] tmpKGFiles = files;
        // With the option on and memory false, stored records are resolved in one batch. With
        // memory true the input array itself is kept. So with the option on, every in-memory file
        // is treated as its own existing record.
        if(DownloadOptUtil.isOpen() && !memory){
			tmpKGFiles = KGFileDao.resolveFiles(files);
		}else if(!memory){
            // Null forces the per-key database lookup below for each file.
            tmpKGFiles = null;
        }

		if(DebugLog.anyLogEnabled){
			if(tmpKGFiles != null){
				LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds tmpKGFiles size："+tmpKGFiles.length);
			}
		}

        for (int i = 0; i < files.length; i++) {
            KGFile kgFile = files[i];
            if (!TextUtils.isEmpty(kgFile.getMusicHashLowerCase())) {
                //歌曲
                if (kgFile.isNeedInit()) {
                    // Validation runs only for files needing init. Class 1 needs both hashes and a
                    // known quality, classes 8 and 10 need only the normalized hash, and other
                    // classes pass. A rejected file is skipped, keeps the id it came with, and so
                    // gets no new record.
                    if (kgFile.getClassId() == 1) {
                        if (!isHashString(kgFile.getMusicHashLowerCase())
                                || !isHashString(kgFile.getNormalizedHash())
                                || kgFile.getQualityType() == AudioQuality.QUALITY_NONE.getType()) {
                            ERM.getInstance().report(11725025, 3, "download hashInValid：" + kgFile.getSongSource());
                            PlayerLogger.logPlayerEvent(TAG, "download hashInValid：" + kgFile.getSongSource());
                            continue;
                        }
                    } else if (kgFile.getClassId() == 8 || kgFile.getClassId() == 10) {
                        if (!isHashString(kgFile.getNormalizedHash())) {
                            continue;
                        }
                    }
                }

            } else {
                // A file with no music hash needs a URL or a file key. When only the key is
                // present, it is used as the single download URL.
                if (TextUtils.isEmpty(kgFile.getUserDownloadUrl()) && TextUtils.isEmpty(kgFile.getFileKey())) {
                    continue;
                }
                if (TextUtils.isEmpty(kgFile.getUserDownloadUrl())) {
                    String[] urls = new String[1];
                    urls[0] = kgFile.getFileKey();
                    files[i].setUserDownloadUrls(urls);
                }

            }
			KGFile mfile;
			// Assumes the batch result is index-aligned with files. A shorter result falls back to
			// the per-key lookup for the remaining indexes.
			if(DownloadOptUtil.isOpen() && tmpKGFiles != null && tmpKGFiles.length > i){
				mfile = tmpKGFiles[i];
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds 402 tmpFile："+mfile);
				}
			}else {
				// External files are matched by key alone, with no quality or size filter.
				mfile = KGFileDao.findByUserKey(files[i].getFileKey(), FileUtil.isExternalFile(files[i]) ? null : BestFileFilter.create(files[i].isForceDownloadMasked(), files[i].getFileSize(), files[i].getQualityType()));
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds 406 tmpFile："+mfile);
				}
			}
            if (mfile != null) {
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "文件已存在fileInfo："
							+ "[" + files[i].getFilePath()+" ,"+files[i].getMusicName()+" ,"+files[i].getTargetDir()+" ,"+files[i].getExtname() + " ]"
							+ "，tmpFile："+"["+mfile.getFilePath()+" ,"+mfile.getMusicName()+" ,"+mfile.getTargetDir()+" ,"+mfile.getExtname() +" ]");
				}

                // Keyed by the stored record's file key. The job loop looks entries up by the
                // input file's key.
                existsKGFile.put(mfile.getFileKey(), mfile);
                // The encrypt flag is only ever switched on here, never off; the crypt type is
                // always overwritten.
                if (files[i].isEncryptDownload()){
                    mfile.setEncryptDownload(true);
                }
                mfile.setCryptType(files[i].getCryptType());
                // For audiobooks, extname, target dir and queue type override the stored values
                // only when valid or non-empty. Audio type, ad flag and fee value always override.
                if (AudiobookPayUtils.isAudiobookFile(files[i])) {
                    if (FileUtil.isValidExtName(files[i].getExtname())) {
                        mfile.setExtname(files[i].getExtname());
                    }
                    if (!TextUtils.isEmpty(files[i].getTargetDir())) {
                        mfile.setTargetDir(files[i].getTargetDir());
                    }
                    if (!TextUtils.isEmpty(files[i].getQueueType())) {
                        mfile.setQueueType(files[i].getQueueType());
                    }
                    mfile.setAudioType(files[i].getAudioType());
                    mfile.setFreeForAd(files[i].getFreeForAd());
                    mfile.setLbookFeeValue(files[i].getLbookFeeValue());
                }
                // The input takes the stored id and path, so the job built later points at the
                // existing row instead of a new one.
                files[i].setFileId(mfile.getFileId());
                files[i].setFilePath(mfile.getFilePath());
                // If the stored record has a non-empty hash that differs from the input's, the
                // input adopts both stored hashes so job and record agree.
                if ((!TextUtils.isEmpty(mfile.getNormalizedHash()) && !TextUtils.equals(mfile.getNormalizedHash(), files[i].getNormalizedHash()))
                        || !TextUtils.isEmpty(mfile.getMggHash()) && !TextUtils.equals(mfile.getMggHash(), files[i].getMggHash())) {
                    files[i].setMggHash(mfile.getMggHash());
                    files[i].setFileHash(mfile.getNormalizedHash());
					if(DebugLog.anyLogEnabled){
						LMFileLog.logMessage("DownloadMusic", "处理fileHash和mggHash: " + mfile.getNormalizedHash());
					}
                }

                if (TextUtils.isEmpty(files[i].getExtname()) && !TextUtils.isEmpty(mfile.getExtname())) {
                    files[i].setExtname(mfile.getExtname());
                }
            } else {
                // On retry, a file with no stored record is not inserted and keeps its incoming
                // id.
                if (!retry) {
                    insertKGFile.put(files[i].getFileKey(), files[i]);
                }
            }
        }

		Map<Long, List<FileHolder>> filesHolderMap = null;
        // One batch holder query replaces a per-file hasFileHolder/getHolderTypes call in the loop
        // below.
        if (DownloadOptUtil.isOpen() && !existsKGFile.isEmpty()) {
			//批量查询file 及对应 holders
            List<Long> fileIdList = new ArrayList<>();
			for(Map.Entry<String, KGFile> entry : existsKGFile.entrySet()) {
				KGFile mFile = entry.getValue();
				if(mFile != null)
					fileIdList.add(mFile.getFileId());
			}
			filesHolderMap = FileManager2.getHoldersByFileIds(fileIdList);
		}


        Map<Long, KGFileDownloadInfo> _kgdfMap = null;
        List<Long> _fileIds = null;
        List<KGFileDownloadInfo> insertKGFileDownloadInfos = null;
        Map<Long, KGFileDownloadInfo> updateDownloadInfoMap = null;
        Map<Long, KGFile> updateKGFileInfoMap = null;
        // With isOpen2, holder inserts, path updates and download-info writes are collected here
        // and flushed after the loop. Without it, each write goes straight to the database.
        if (DownloadOptUtil.isOpen2()) {
            _fileIds = new ArrayList<>();
            insertKGFileDownloadInfos = new ArrayList<KGFileDownloadInfo>();
            updateDownloadInfoMap = new HashMap<>();
            updateKGFileInfoMap = new HashMap<Long, KGFile>();
            List<Long> existFileIds = new ArrayList<>();
            for (Map.Entry<String, KGFile> entry : existsKGFile.entrySet()) {
                existFileIds.add(entry.getValue().getFileId());
            }
            if (!existFileIds.isEmpty()) {
                _kgdfMap = new HashMap<>(existFileIds.size());
                for (KGFileDownloadInfo entry : FileManager2.getDownloadInfos(existFileIds)) {
                    _kgdfMap.put(entry.getFileId(), entry);
                }
            }
        }
        for (Map.Entry<String, KGFile> entry : existsKGFile.entrySet()) {
            KGFile mfile = entry.getValue();
            long fileId = mfile.getFileId();
            boolean isAutoDowload;
            // This flag shapes the temp path and also decides whether an old temp or cache file
            // may be deleted further down.
            isAutoDowload = canAutoDownloadType(holder.getStatus(), mfile.getClassId(), mfile.isCacheEncrypt());
            String tmpPath = directoryManager.generateMusicTempPathV2(
                    mfile.getMixId()
                    , mfile.getQualityType()
                    , mfile.getFileId()
                    , mfile.getNormalizedHash()
                    , mfile.getMggHash()
                    , mfile.getExtname()
                    , holder.getStatus()
                    , mfile.getClassId()
                    , mfile.isNetPlay()
                    , mfile.isMemoryOnly()
                    , isAutoDowload
                    , mfile.isHugeFile()
                    , mfile.getUserDownloadUrl()
                    , false
                    , mfile.getVoiceId());


            if(DebugLog.anyLogEnabled){
				LMFileLog.logMessage("DownloadMusic", "已有下载记录 addDownloadFilesReturnIds tmpPath:"+tmpPath+", mfile.getFilepath: "+mfile.getFilePath());
			}

            // Holder types the file already has. They feed the cache job when a completed file is
            // reused for a new holder.
            List<FileHolderType> filterHolderTypes = new ArrayList<FileHolderType>();
            // whether the file already belongs to this holder
            boolean hasHolder = false;
            // A holder counts as present when its status matches; the path is not compared.
            if (DownloadOptUtil.isOpen()) {
				if(filesHolderMap != null && filesHolderMap.containsKey(fileId)){
					List<FileHolder> holders = filesHolderMap.get(fileId);
					if(holders != null){
						for(FileHolder _holder : holders){
							if(_holder.getStatus() == holder.getStatus()){
								hasHolder = true;
								break;
							}
						}
					}
				}
            } else {
                hasHolder = FileManager2.hasFileHolder(fileId, holder);
            }
            if (!hasHolder) {
                if (DownloadOptUtil.isOpen()) {
                    if (filesHolderMap!= null && filesHolderMap.containsKey(fileId)) {
                        filterHolderTypes = FileManager2.toHolderTypes(filesHolderMap.get(fileId));
                    }
                } else {
                    filterHolderTypes = FileManager2.getHolderTypes(fileId);
                }

                if (DownloadOptUtil.isOpen2() && _fileIds != null) {
                    _fileIds.add(fileId);
                } else {
                    // 插入一条file holder
                    FileManager2.addFileHolder(fileId, holder);
                }

                // Marks files newly attached to this holder; the job gets this as its
                // duplicate-update flag.
                addDownloadTableFile.put(mfile.getFileKey(), mfile);
            }


            if (!TextUtils.isEmpty(mfile.getFilePath())) {
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "file find id:" + fileId + ", size:" + mfile.getFileSize());
				}
                KGFileDownloadInfo kgFileDownloadInfo = null;
                if (DownloadOptUtil.isOpen2() && _kgdfMap != null && _kgdfMap.containsKey(fileId)) {
                    kgFileDownloadInfo = _kgdfMap.get(fileId);
                } else {
                    kgFileDownloadInfo = FileManager2.getDownloadInfo(fileId);
                }
                // May store null, which is later passed on unchanged in DownloadFileInfo.
                kgFileDownloadInfoMap.put(mfile.getFileKey(), kgFileDownloadInfo);
				if(DebugLog.getReportLogEnabled() && kgFileDownloadInfo != null){
					LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess downloadState=" + kgFileDownloadInfo.getDownloadState());
				}


                int hasCompleteFile = 0;
                String p2pTmpUrl = null;
                String completePathFile = null;
                // State 1 is the one the log labels DONE. hasCompleteFile is 2 for a hit on the
                // resource-key cache (path plus key) and 1 for a complete local file (path, null
                // key).
                if (kgFileDownloadInfo != null && kgFileDownloadInfo.getDownloadState() == 1) {
					if(DebugLog.getReportLogEnabled()){
						LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess KGFileDownloadInfo.DONE getCacheKey= " + (TextUtils.isEmpty(kgFileDownloadInfo.getResourceKey())));
					}

                    // With a non-empty resource key, only the cache is consulted. A miss leaves
                    // hasCompleteFile at 0 even if the local file is complete.
                    if (!TextUtils.isEmpty(kgFileDownloadInfo.getResourceKey())) {
                        ResInfo resInfo = new ResInfo();
						if(DebugLog.getReportLogEnabled()){
							LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess KGFileDownloadInfo.DONE getCacheKey= " + (TextUtils.isEmpty(kgFileDownloadInfo.getResourceKey())) +
									" fileSize()=" + kgFileDownloadInfo.getFileSize() +
									" downloadSize()=" + kgFileDownloadInfo.getDownloadSize() +
									" isFileExistAndNotNullOfEncrypt=" + FileUtil.isFileExistAndNotNullOfEncrypt(mfile.getFilePath()) +
									" isFile=" + FileUtil.isFile(mfile.getFilePath()));
						}

                        if (getResourceInfo(kgFileDownloadInfo.getResourceKey(), resInfo)) {
							if(DebugLog.getReportLogEnabled()){
								LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess addDownloadFilesReturnIds find tp2p cache: "
										+ resInfo.getPath() + ", filesize " + resInfo.getFileSize());
							}
                            hasCompleteFile = 2;
                            completePathFile = resInfo.getPath();
                            p2pTmpUrl = kgFileDownloadInfo.getResourceKey();
                        }

                    } else if (kgFileDownloadInfo.getFileSize() > 0
                            && kgFileDownloadInfo.getDownloadSize() == kgFileDownloadInfo.getFileSize()
                            && FileUtil.isFileExistAndNotNullOfEncrypt(mfile.getFilePath())
                            && FileUtil.isFile(mfile.getFilePath())) {
						if(DebugLog.getReportLogEnabled()){
							LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess addDownloadFilesReturnIds isFileExistAndNotNullOfEncrypt");
						}
                        hasCompleteFile = 1;
                        completePathFile = mfile.getFilePath();
                    }
                }

                if (hasCompleteFile > 0) {
                    //添加下载的文件有已经缓存的cache文件
					if(DebugLog.getReportLogEnabled()){
						LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess hasCompleteFile>0 downloadNow=" + retry);
					}


                    // Without retry, the file is reported finished right after its job is
                    // registered, carrying the cache key (null in case 1).
                    if (!retry) {
                        downloadDeleteKGFile.put(mfile.getFileKey(), mfile);
                        downloadCompleteFilePath.put(mfile.getFileId(), p2pTmpUrl);
                    } else {
                        String duplicateFileName;
                        String duplicateFilePath = mfile.getTargetPath();
                        duplicateFileName = mfile.getMusicName();
						if(DebugLog.anyLogEnabled){
							LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds file:" + duplicateFileName + " is done,extname:" + mfile.getExtname());
						}

                        String targetFilePathStr = directoryManager.buildMovedHolderPath(
                                completePathFile
                                , duplicateFilePath
                                , duplicateFileName
                                , mfile.getExtname()
                                , mfile.getQualityType()
                                , holder.getStatus()
                                , mfile.isEncryptDownload()
                                , mfile.getCryptType()
                        );

                        // A null move result means the file stays where it is. It gets no download
                        // job (slot 0), only a cache job when this holder's type is new to the
                        // file.
                        if (targetFilePathStr != null) {
                            downloadDeleteKGFile.put(mfile.getFileKey(), mfile);
                            downloadCompleteFilePath.put(mfile.getFileId(), p2pTmpUrl);

                        } else {
                            downloadedKGFile.put(mfile.getFileKey(), mfile);
                            if (filterHolderTypes != null) {
                                FileHolderType type = FileHolderType.fromType(holder.getStatus());
                                if (!filterHolderTypes.contains(type)) {
                                    jobManager.addCacheJob(mfile.getFileKey(), mfile.getFileId(),
                                            filterHolderTypes.toArray(new FileHolderType[0]),
                                            type, false, null);
                                }
                            }
                        }
                    }

                } else if (kgFileDownloadInfo == null) {
                    // an existing local file keeps its own path
                    if (FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() != holder.getStatus() || !FileUtil.isExist(mfile.getFilePath())) {
                        mfile.setFilePath(tmpPath);
                        if (DownloadOptUtil.isOpen2() && updateKGFileInfoMap != null) {
                            updateKGFileInfoMap.put(fileId, mfile);
                        } else {
                            FileManager2.updateFilePath(fileId, tmpPath);
                        }
                        if (DownloadOptUtil.isOpen2() && insertKGFileDownloadInfos != null) {
                            KGFileDownloadInfo newInfo = new KGFileDownloadInfo();
                            newInfo.setFileId(fileId);
                            newInfo.setDownloadSize(0L);
                            newInfo.setDownloadUrl("");
                            newInfo.setTempPath(mfile.getFilePath());
                            newInfo.setFileHash(mfile.getNormalizedHash());
                            newInfo.setFileSize(0L);
                            newInfo.setMusicHash(mfile.getMusicHashLowerCase());
                            newInfo.setFileKey(mfile.getFileKey());
                            insertKGFileDownloadInfos.add(newInfo);
                        } else {
                            FileManager2.insertDownloadInfo(fileId, 0L, "", mfile.getFilePath(), mfile.getNormalizedHash(), 0L,
                                    mfile.getMusicHashLowerCase(), mfile.getFileKey());
                        }
                    }
                } else if (kgFileDownloadInfo.getDownloadState() == 1) {
                    // State 1 but not verified complete: the task is closed as failed and reset to
                    // state 0 at the temp path. A byte count equal to the file size is zeroed so
                    // the download restarts; a partial count is kept.
                    jobManager.onTaskFinished(fileId, false, null);
                    if (DownloadOptUtil.isOpen2() && updateDownloadInfoMap != null) {
                        kgFileDownloadInfo.setDownloadState(0);
                        kgFileDownloadInfo.setTempPath(tmpPath);
                        if (kgFileDownloadInfo.getDownloadSize() == kgFileDownloadInfo.getFileSize()) {
                            kgFileDownloadInfo.setDownloadSize(0L);
                        }
                        updateDownloadInfoMap.put(kgFileDownloadInfo.getFileId(), kgFileDownloadInfo);
                    } else {
                        DownloadInfoDao.updateState(fileId, 0, tmpPath);
                        if (kgFileDownloadInfo.getDownloadSize() == kgFileDownloadInfo.getFileSize()) {
                            DownloadInfoDao.updateSizes(fileId, 0L, kgFileDownloadInfo.getFileSize());
                        }
                    }
                    mfile.setFilePath(tmpPath);
                    if (DownloadOptUtil.isOpen2() && updateKGFileInfoMap != null) {
                        updateKGFileInfoMap.put(fileId, mfile);
                    } else {
                        KGFileDao.updateFilePathIfNotEmpty(fileId, tmpPath);
                    }
                } else {
                    // Any other state: the record moves to the temp path. An old temp or cache
                    // file is deleted and the size reset only for auto-download types.
                    mfile.setFilePath(tmpPath);
                    if (DownloadOptUtil.isOpen2() && updateKGFileInfoMap != null) {
                        updateKGFileInfoMap.put(fileId, mfile);
                    } else {
                        FileManager2.updateFilePath(fileId, tmpPath);
                    }
                    String filePath = kgFileDownloadInfo.getAvailablePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        boolean needClear = false;
                        if (filePath.endsWith(GlobalEnv.DOWNLOAD_TEMP_EXT) || filePath.endsWith(GlobalEnv.DOWNLOAD_CACHE_EXT)) {
                            needClear = true;
                        }
                        if (isAutoDowload && needClear && FileUtil.isExist(filePath)) {
                            FileUtil.deleteFile(filePath, 8);
                            DownloadTask2.getQualityName(filePath);
                            if (DownloadOptUtil.isOpen2() && updateDownloadInfoMap != null) {
                                kgFileDownloadInfo.setDownloadState(0);
                                kgFileDownloadInfo.setTempPath(tmpPath);
                                kgFileDownloadInfo.setDownloadSize(0L);
                                updateDownloadInfoMap.put(kgFileDownloadInfo.getFileId(), kgFileDownloadInfo);
                            } else {
                                DownloadInfoDao.updateState(fileId, 0, tmpPath);
                                DownloadInfoDao.updateSizes(fileId, 0L, kgFileDownloadInfo.getFileSize());
                            }
                        }

                    }
                }
            } else {
                // No stored path: the record is pointed at the temp path and the state reset to 0.
                // The direct state update runs only when the prefetched info was not batched.
                mfile.setFilePath(tmpPath);
                if (DownloadOptUtil.isOpen2() && updateKGFileInfoMap != null) {
                    updateKGFileInfoMap.put(fileId, mfile);
                } else {
                    FileManager2.updateFilePath(fileId, tmpPath);
                }
                if (DownloadOptUtil.isOpen2() && updateDownloadInfoMap != null && _kgdfMap != null && _kgdfMap.containsKey(fileId)) {
                    KGFileDownloadInfo infoEntity = _kgdfMap.get(fileId);
                    if (infoEntity != null) {
                        infoEntity.setDownloadState(0);
                        infoEntity.setTempPath(tmpPath);
                        updateDownloadInfoMap.put(infoEntity.getFileId(), infoEntity);
                    }
                    continue;
                }
                DownloadInfoDao.updateState(fileId, 0, tmpPath);
            }
        }

        // 批量写入
        if (_fileIds != null && !_fileIds.isEmpty()) {
            // Batched writes are flushed only after the loop. Reading these rows before this point
            // would return the old values.
            FileManager2.addHolderForFiles(
                    _fileIds
                    , holder.getPath()
                    , holder.getStatus()
            );
        }
        if (updateKGFileInfoMap != null && !updateKGFileInfoMap.isEmpty()) {
            FileManager2.updateFilePaths(updateKGFileInfoMap);
        }
        if (insertKGFileDownloadInfos != null && !insertKGFileDownloadInfos.isEmpty()) {
            FileManager2.insertDownloadInfos(insertKGFileDownloadInfos.toArray(new KGFileDownloadInfo[0]));
        }
        if (updateDownloadInfoMap != null && !updateDownloadInfoMap.isEmpty()) {
            DownloadInfoDao.updateBatch(updateDownloadInfoMap);
        }

        for(KGFile kgFile:insertKGFile.values()){
            // New files go in with no path and flagged for insert before fillFiles runs, so the
            // log below prints the cleared path.
            kgFile.setFilePath(null);
			if(DebugLog.anyLogEnabled){
				LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds 新下载 insertKGFile.values generateMusicTempPathV2: " +  kgFile.getFilePath());
			}
            kgFile.setNeedInsert(true);
        }


        if (DownloadOptUtil.isOpen2()) {
            FileManager2.fillFilesBatch(insertKGFile.values().toArray(new KGFile[0]));
        } else {
            FileManager2.fillFiles(insertKGFile.values().toArray(new KGFile[0]));
        }

        // Returns the rows actually stored. Their ids are copied back to the matching input files
        // by file key.
        ArrayList<KGFile> filesListeres = FileManager2.insertFiles(insertKGFile.values());//执行插入

        KGFileDownloadInfo[] kgFileDownloadInfos = new KGFileDownloadInfo[filesListeres.size()];
        long[] insertFileIds = new long[filesListeres.size()];
        for (int i = 0; i < filesListeres.size(); i++) {
            KGFile kgFile = filesListeres.get(i);
            KGFileDownloadInfo kgFileDownloadInfo = new KGFileDownloadInfo();
            kgFileDownloadInfos[i] = kgFileDownloadInfo;
            kgFileDownloadInfo.setFileId(kgFile.getFileId());
            kgFileDownloadInfo.setFileSize(kgFile.getFileSize());
            kgFileDownloadInfo.setDownloadUrl("");
            kgFileDownloadInfo.setTempPath(kgFile.getFilePath());
            kgFileDownloadInfo.setFileHash(kgFile.getNormalizedHash());
            kgFileDownloadInfo.setMusicHash(kgFile.getMusicHashLowerCase());
            kgFileDownloadInfo.setFileKey(kgFile.getFileKey());
            if (insertKGFile.get(kgFile.getFileKey()) != null) {
                insertKGFile.get(kgFile.getFileKey()).setFileId(kgFile.getFileId());
            }
            insertFileIds[i] = kgFile.getFileId();
        }

        // A count mismatch means some inserts failed. Those files still have a negative id and are
        // logged here.
        if(insertKGFile.size() != filesListeres.size() ){ //realFiles 和 insert的不一致
			for(KGFile kgFile:insertKGFile.values()){
				if(kgFile.getFileId() < 0){ //说明未被db插入
					logCreateFileFail(kgFile,holder,null);
				}
			}
		}
        // Download infos and holders are created only for rows stored in this call. Existing files
        // were handled in the loop above.
        FileManager2.insertDownloadInfos(kgFileDownloadInfos);
        FileManager2.addHolderForFileIds(
                insertFileIds
                , holder.getPath()
                , holder.getStatus()
        );

		Map<Long, KGFileDownloadInfo> _downloadInfoMap = null;
		// Re-read after all writes so each job is seeded with the final download info for its
		// file.
		if(DownloadOptUtil.isOpen2()){
			List<Long> _fileIds_new = new ArrayList<>();
			for(KGFile _kgFile : files){
				if(_kgFile != null)
					_fileIds_new.add(_kgFile.getFileId());
			}
			if(!_fileIds_new.isEmpty()){
				_downloadInfoMap = new HashMap<>();
				for (KGFileDownloadInfo entry : FileManager2.getDownloadInfos(_fileIds_new)) {
					_downloadInfoMap.put(entry.getFileId(), entry);
				}
			}
		}

        long[] jobIds = new long[files.length];
        //新旧分流处理
        int batchPointDeductedThreshold = DownloadSwitches.instance.getBatchPointDeducted();
        // The batch path needs the switch, a positive threshold and a logged-in user; otherwise
        // each file is started on its own.
        boolean batchNewProcess = (DownloadSwitches.instance.isNewProcessDownload()
                && batchPointDeductedThreshold > 0 && CommonEnvManager.isLoggedIn());
        ArrayList<DownloadJob> batchNewDownloadJobs = batchNewProcess ? new ArrayList<DownloadJob>() : null;
        for (int i = 0; i < files.length; i++) {
            if (!downloadedKGFile.containsKey(files[i].getFileKey())) {
                // Files skipped by validation or failed inserts end here with -1 when their id is
                // negative.
                if (files[i].getFileId() >= 0) {
                    // 下载job调用
                    KGFile downFile = files[i];
                    String currentFilePath = downFile.getFilePath();
                    KGFile tempKGFile = existsKGFile.get(downFile.getFileKey());
                    // The stored path wins over the input path when both exist.
                    if (tempKGFile != null) { //补上其中的 path 参数
                        if (!TextUtils.isEmpty(tempKGFile.getFilePath())) {
                            currentFilePath = tempKGFile.getFilePath();
                        }
                    }

                    boolean isUpdateDuplicateFile = addDownloadTableFile.containsKey(downFile.getFileKey());
                    // A size is passed only for files with an explicit download URL; all others
                    // pass 0.
                    long size = !TextUtils.isEmpty(downFile.getUserDownloadUrl()) ? downFile.getFileSize() : 0L;

                    FileDownloadRequest job = new FileDownloadRequest(
                            downFile.getFileId(),
                            size, downFile.getMusicHashLowerCase(),
							downFile.getQualityType(),
                            downFile.getHashSource(),
							downFile.isP2pEnabled(),
							downFile.getNormalizedHash(),
							downFile.getMggHash(), downFile.getUserDownloadUrls(),
                            false, holder,
                            isUpdateDuplicateFile,
                            currentFilePath,
                            downFile.getTargetPath(),
                            downFile.getTargetDir(),
                            downFile.getFileKey(),
                            downFile.getMusicName(),
                            downFile.getExtname(),
                            isTrackableType(holder.getStatus(), downFile.getClassId()),
                            downFile.isCharge(),
                            downFile.getBehavior(),
                            downFile.getBehavior2(),
                            downFile.getAlbumId(),
                            downFile.getMixId(),
                            downFile.getAudioId(),
                            downFile.isOffline(),
                            downFile.isFromRecommend(),
                            downFile.getClassId(),
                            downFile.getSourceType(),
                            downFile.getSource(),
                            downFile.getBitrate(),
                            downFile.getFileUpdateTime(),
                            canAutoDownloadType(holder.getStatus(), downFile.getClassId(), downFile.isCacheEncrypt()),
                            downFile.isEncryptDownload(),
                            0
                            , downFile.isPriorityCdn()
                            , downFile.getQueueType()
                            , downFile.isMusicHashChecked()
                            , downFile.getRetryCount()
                            , downFile.getSourceFileName()
							, downFile.isHugeFile()
							, downFile.getHugeFileInfo()
							, downFile.getCouponId()
                            , downFile.isPreCache()
							, downFile.getChannel()
							, downFile.isForceUseCdn()
							, downFile.isH265()
							, downFile.isPassiveMode()
							, downFile.getExtraId()
							, downFile.isWriteToMediaStore()
							, downFile.getEnsureCacheSeconds()
                            , downFile.getCryptType()
                    );

                    job.setBackground(downFile.isPassiveCDN());
                    job.setWaiting(AudiobookPayUtils.isAudiobookFile(downFile));
                    job.setFreeForAd(downFile.getFreeForAd());
                    job.setLbookFeeValue(downFile.getLbookFeeValue());
                    job.setVerified(BelriVikUtils.hasFlag128Param(downFile.getMusicTransParamEnenty()));
                    job.setStarted(downFile.isMemoryOnly());
                    job.setCloudVersion(downFile.getCloudVersion());
                    job.setFinished(downFile.isNetPlay());
                    if (job.getProtocol() == null) {
                        ProtocolExtras protocolExtras = new ProtocolExtras();
                        protocolExtras.status = downFile.getSampleSize();
                        protocolExtras.fileSize = downFile.getLastPlayTime();
                        protocolExtras.quality = downFile.getQualityType();
                        job.setProtocol(protocolExtras);
                    }
                    if (DownloadOptUtil.isOpen2() && _downloadInfoMap != null) {
                        KGFileDownloadInfo kGFileDownloadInfo = _downloadInfoMap.get(job.getStartTime());
                        jobIds[i] = jobManager.generateJobForFile(job, kGFileDownloadInfo);
                    } else {
                        jobIds[i] = jobManager.submitJob(job);
                    }
                    // Logged when a non-external file is already at the path the job will use.
                    if (FileUtil.hasFile(currentFilePath) && !FileUtil.isExternalFile(downFile)) {
						logFileDebugInfo(1201003, downFile, holder, currentFilePath, isUpdateDuplicateFile,
								kgFileDownloadInfoMap.get(downFile.getFileKey()));
                    }

                    DownloadJobManager.DownloadFileInfo downloadFileInfo = new DownloadJobManager.DownloadFileInfo(downFile, kgFileDownloadInfoMap.get(downFile.getFileKey()));
                    jobManager.putFileInfo(downFile.getFileKey(), downloadFileInfo);

                    // Completed files are reported finished only after their job and file info are
                    // registered, so the finish call has a job to close.
                    if (downloadDeleteKGFile.containsKey(downFile.getFileKey())) {
                        jobManager.onTaskFinished(downFile.getFileId(), true, downloadCompleteFilePath.get(downFile.getFileId()));
                    }
                    boolean isDwonload = GlobalVariateHelper.getBoolean(2731, false);
                    if (batchNewDownloadJobs != null) {
                        // The last argument is true only at the final index. If the final file
                        // takes the 0 or -1 branch, no call receives true.
                        startDownloadJobBatch(batchNewDownloadJobs, batchPointDeductedThreshold, jobIds[i], holder,
                                files[i], retry, memory, (i == files.length - 1));
                    } else {
                        startFileDownload(retry, memory, isDwonload, files[i], jobIds[i]);
                    }
                } else {
					if(DebugLog.anyLogEnabled){
						DebugLog.logDebugPair(TAG, "addDownloadFilesReturnIds  fileInfos[i].getFileid() < 0");
					}
                    jobIds[i] = -1L;
                }
            } else {
                jobIds[i] = 0L;
				if(DebugLog.anyLogEnabled){
					DebugLog.logDebugPair(TAG, "addDownloadFilesReturnIds  downloadedKGFile.containsKey:" + files[i].getFileKey());
				}
            }

        }
        return jobIds;
    }

	/**
	 * Gives a short text form of a holder for logs.
	 */
	public static class FileHolderFormatter {
        static String describe(FileHolder holder) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(holder, null, 514743242016815L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Gives "null" for a missing holder, otherwise "[status, path]", e.g. "[3, /a/b]".
            return holder == null ? "null" : "[" + holder.getStatus() + ", " + holder.getPath() + "]";
        }
    }
}
