/*
 * Sorts audio files into special cases by file name and tags, and collects the flagged ones as
 * SpecialFileInfo entries. filterFile returns 0 for an ordinary name and 1 for a file it records.
 * It returns 2, without recording, for a name made only of digits or symbols whose title and
 * artist still look genuine. Results build up across calls until clear is called, and getResults
 * copies them out in the order they were added.
 */
package com.zaltatro.framework.scan;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SpecialFileFilter {
   /**
    * Flagged entries, in the order filterFile added them.
    */
   private ArrayList<SpecialFileInfo> infos = new ArrayList();

   private void addInfo(SpecialFileInfo info) {
      this.infos.add(info);
   }

   private SpecialFileInfo createInfo(String path, AudioInfo audioInfo) {
      SpecialFileInfo info = new SpecialFileInfo();
      info.setName(path);
      info.setPath(SystemUtils.formatFileSize((new PathFile(path)).length()));
      return info;
   }

   public void clear() {
      this.infos.clear();
   }

   public int filterFile(String path, AudioInfo audioInfo) {
      String fileName = SystemUtils.getFileNameWithoutExtension(path);
      // A name containing any of the ringtone, ring-tone, alert-tone, voice or recording keywords
      // is recorded before any tag is read; for example "来电铃声.mp3" returns 1.
      if (fileName.indexOf("铃声") == -1 && fileName.indexOf("铃音") == -1 && fileName.indexOf("提示音") == -1 && fileName.indexOf("语音") == -1 && fileName.indexOf("录音") == -1) {
         // A name made only of digits or special characters is examined further; any other name
         // returns 0 without being recorded.
         if (SpecialCharUtil.isNumberOrSpecialChar(fileName)) {
            // An empty title, or one that is itself only digits or symbols, records the file and
            // falls through to return 1; for example "0123.mp3" with no title tag.
            if (TextUtils.isEmpty(audioInfo.getTitle())) {
               this.addInfo(this.createInfo(path, audioInfo));
            } else if (SpecialCharUtil.isNumberOrSpecialChar(audioInfo.getTitle())) {
               this.addInfo(this.createInfo(path, audioInfo));
            } else {
               // Reached only when the title is meaningful; the raw artist tag is decoded and its
               // suffix trimmed before the checks below.
               String artistName = ScanUtil.decodeText(audioInfo.getRawArtist());
               String matchArtistName = ArtistMatcherHelper.trimArtistSuffix(artistName);
               if (DebugLog.anyLogEnabled) {
                  DebugLog.logInfoWithStack("flitSpecialFile", "isNumberOrSpecialChar artistName: " + artistName + " matchArtistName: " + matchArtistName);
               }

               // An artist that trims to empty or to the literal unknown-artist label marks the
               // file as special.
               if (TextUtils.isEmpty(matchArtistName) || matchArtistName.equals("未知歌手")) {
                  this.addInfo(this.createInfo(path, audioInfo));
                  return 1;
               }

               Pattern pattern = Pattern.compile("[~`!@#$%^&*()+=|\\{}<>,.;:'\"/s￥…]+");
               // A title containing one or more characters from the class still marks the file;
               // otherwise the method returns 2 and records nothing.
               if (pattern.matcher(audioInfo.getTitle()).find()) {
                  this.addInfo(this.createInfo(path, audioInfo));
                  return 1;
               }

               return 2;
            }

            return 1;
         } else {
            return 0;
         }
      } else {
         this.addInfo(this.createInfo(path, audioInfo));
         return 1;
      }
   }

   public SpecialFileInfo[] getResults() {
      int size = this.infos.size();
      SpecialFileInfo[] results = new SpecialFileInfo[size];

      for(int i = 0; i < size; ++i) {
         results[i] = (SpecialFileInfo)this.infos.get(i);
      }

      return results;
   }

   public boolean isEmpty() {
      return this.infos.size() <= 0;
   }
}
