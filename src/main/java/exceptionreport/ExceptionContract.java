/*
 * Holds the content URI that ExceptionDao passes to the resolver: the authority, then exceptions,
 * then the ExceptionProvider class name as one more path segment.
 */
package exceptionreport;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class ExceptionContract implements CommonProfile, BaseColumns {
   public static final String providerName = ExceptionProvider.class.getName();
   public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/" + "exceptions");
   public static final Uri contentUri;

   static {
      contentUri = Uri.withAppendedPath(baseUri, providerName);
   }
}
