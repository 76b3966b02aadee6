/*
 * Holds a social state (status, mode and statusCode) and a lazily built DetailInfo whose url
 * decides whether the detail can be shown. Callers fill the detail through getDetail and its
 * setters, and isDetailAvailable then checks for status 1 and a non-empty url. getDetail, getMode,
 * setMode, isDetailAvailable and the DetailInfo name, url, cover and summary accessors first let
 * SwordProxy answer when SwordSwitches.switches6 is set. The status, statusCode, path and domain
 * accessors are plain.
 */
package app.msgcenter4;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocialState {
   private int status;
   private int mode;
   private int statusCode;
   private SocialState.DetailInfo detail;

   public SocialState.DetailInfo getDetail() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 517732537763383L);
         if (result.isSupported) {
            return (SocialState.DetailInfo)result.result;
         }
      }

      // The new DetailInfo is stored, so every later call returns the same instance and setters on
      // it persist. this.new is needed because DetailInfo is an inner class bound to this
      // SocialState.
      if (this.detail == null) {
         this.detail = this.new DetailInfo();
      }

      return this.detail;
   }

   public int getMode() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 517723947828789L);
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      return this.mode;
   }

   public int getStatus() {
      return this.status;
   }

   public boolean isDetailAvailable() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 517719652861492L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Reads the field rather than calling getDetail, so this check never creates a detail. It is
      // true only when status is 1, a detail exists, and getUrl is neither null nor empty.
      boolean available = false;
      if (this.status == 1) {
         SocialState.DetailInfo info = this.detail;
         if (info != null) {
            if (!TextUtils.isEmpty(info.getUrl())) {
               available = true;
            }
         }
      }

      return available;
   }

   public void setMode(int mode) {
      // When the proxy handles the call, the field is left unchanged; otherwise the mode is
      // stored.
      if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(mode, this, 517728242796086L).isSupported) {
         this.mode = mode;
      }
   }

   public void setStatus(int status) {
      this.status = status;
   }

   /** The HTTP status code of the request that produced this state (0 when none answered). */
   public int getStatusCode() {
      return this.statusCode;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   /**
    * coverUrl and summary have setters but no getters here, and url is the only field
    * isDetailAvailable looks at.
    */
   public class DetailInfo {
      private String name;
      private String url;
      private String coverUrl;
      private String summary;
      private String path;
      private String domain;

      /** The stored file's path on its host. */
      public String getPath() {
         return this.path;
      }

      public void setPath(String path) {
         this.path = path;
      }

      /** The host the path lives on. */
      public String getDomain() {
         return this.domain;
      }

      public void setDomain(String domain) {
         this.domain = domain;
      }

      /** The host prefix a url is built from: the domain. */
      public String getHostPrefix() {
         // Returns the same domain field as getDomain, so setDomain changes both.
         return this.domain;
      }

      public String getName() {
         if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518892178950709L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.name;
      }

      public String getUrl() {
         if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518900768885303L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.url;
      }

      public void setName(String name) {
         if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(name, this, 518896473918006L).isSupported) {
            this.name = name;
         }
      }

      public void setUrl(String url) {
         // Setting a null or empty url makes isDetailAvailable false even when status is 1.
         if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(url, this, 518905063853104L).isSupported) {
            this.url = url;
         }
      }

      public void setCoverUrl(String coverUrl) {
         if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(coverUrl, this, 518913653787698L).isSupported) {
            this.coverUrl = coverUrl;
         }
      }

      public void setSummary(String summary) {
         if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(summary, this, 518922243722292L).isSupported) {
            this.summary = summary;
         }
      }
   }
}
