/*
 * Base for requests that carry a caller-supplied token: getHttpHeaders returns exactly one header,
 * Authorization, whose value is the token as given, with no prefix added. Subclasses pass the
 * token to the constructor and supply the URL, method and body.
 */
package cloud.zallario;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

import com.zaltatro.common.network.protocol.RequestBase;

public abstract class AuthenticatedRequest extends RequestBase {
   protected String token;

   public AuthenticatedRequest(String token) {
      this.token = token;
   }

   public Header[] getHttpHeaders() {
      List<Header> list = new ArrayList<>();
      list.add(new AuthenticatedRequest.AuthHeader("Authorization", this.token));
      return (Header[])list.toArray(new Header[list.size()]);
   }

   /**
    * Minimal Header holding one name and value pair.
    */
   public static class AuthHeader implements Header {
      private String name;
      private String value;

      public AuthHeader(String name, String value) {
         this.name = name;
         this.value = value;
      }

      public HeaderElement[] getElements() throws ParseException {
         return null;
      }

      public String getName() {
         return this.name;
      }

      public String getValue() {
         return this.value;
      }
   }
}
