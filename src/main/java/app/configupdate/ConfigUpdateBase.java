/*
 * Pages through a remote config feed and returns the decoded profiles with the final cursor.
 * fetchAll calls the abstract requestPage with page numbers 1, 2, 3 and so on, and feeds each
 * response's cursorId back in as the next customProfile. It stops when a page has an empty profile
 * or needNextTime is false, and it returns null at once if any page comes back null. decodePayload
 * reverses a fixed byte swap, then Base64-decodes and unzips the bytes into text.
 */
package app.configupdate;

import android.text.TextUtils;

import com.jcraft.jzlib.DataZipUtil;

import java.util.ArrayList;
import java.util.List;

import app.account3.Base64Codec;

public abstract class ConfigUpdateBase {
  protected String decodePayload(String profileEncrypt) {
    byte[] profileTmp = profileEncrypt.getBytes();

    // swap the first quarter with the second, then the third with the fourth
    int quarter = profileTmp.length / 4;
    // Each swap is its own inverse, so the same steps restore the bytes. For a 10-byte input,
    // quarter is 2: bytes 0–1 swap with 2–3, bytes 4–5 swap with 6–7, and bytes 8–9 stay in place.
    int high = 0;
    int low = quarter;
    while (high < quarter) {
      byte temp = profileTmp[high];
      profileTmp[high] = profileTmp[low];
      profileTmp[low] = temp;
      high++;
      low++;
    }

    high = quarter * 2;
    low = quarter * 3;
    while (high < quarter * 3) {
      byte temp = profileTmp[high];
      profileTmp[high] = profileTmp[low];
      profileTmp[low] = temp;
      high++;
      low++;
    }

    byte[] zip = Base64Codec.decode(new String(profileTmp));
    byte[] profile = DataZipUtil.unZip(zip);
    return new String(profile);
  }

  protected abstract ConfigUpdateEntity requestPage(int customProfile, boolean useCVEInfo, int page);

  public UpdateResponse fetchAll(int customProfile, boolean useCVEInfo) {
    List<String> profiles = new ArrayList<>();
    int page = 0;
    boolean needNextTime;
    do {
      page++;
      ConfigUpdateEntity entity = requestPage(customProfile, useCVEInfo, page);
      if (entity == null) {
        return null;
      }
      if (TextUtils.isEmpty(entity.data.profile)) {
        needNextTime = false;
      } else {
        profiles.add(decodePayload(entity.data.profile));
        ConfigUpdateData data = entity.data;
        needNextTime = data.needNextTime;
        customProfile = data.cursorId;
      }
    } while (needNextTime);
    return new UpdateResponse(customProfile, profiles);
  }
}
