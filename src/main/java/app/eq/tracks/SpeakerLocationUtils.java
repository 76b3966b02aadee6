/*
 * Sets every speaker entry in an array to one shared x, y, z position. fillSpeakerLocations also
 * creates missing SpeakerLocation entries. fillSpeakerObjects writes only into existing objects
 * and skips the whole array when any coordinate equals Float.MIN_VALUE.
 */
package app.eq.tracks;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect.SpeakerLocation;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect.SpeakerObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpeakerLocationUtils {
	public static void fillSpeakerLocations(SpeakerLocation[] locations,
											float x, float y, float z) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy4Arg(locations, x, y, z, null, 249443111261725L).isSupported) {
			return;
		}
		// A null array is a no-op.
		if (locations == null)
			return;
		
		for(int i=0; i < locations.length; i++) {
			SpeakerLocation location = locations[i];
			// Null slots get a new SpeakerLocation, which is stored back so the caller's array is
			// fully populated afterwards.
			if (location == null)
				location = new SpeakerLocation();
			
			location.x = x;
			location.y = y;
			location.z = z;
			
			locations[i] = location;
		}
	}
	
	public static void fillSpeakerObjects(SpeakerObject[] objects, 
			float x, float y, float z) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy4Arg(objects, x, y, z, null, 249438816294428L).isSupported) {
			return;
		}
		if (objects == null)
			return;

		// If any coordinate is exactly Float.MIN_VALUE, every object is left unchanged.
		if (x == Float.MIN_VALUE ||
			y == Float.MIN_VALUE ||
			z == Float.MIN_VALUE) {
			return;
		}

		// Unlike fillSpeakerLocations, no entries are created here, so each slot must be non-null.
		for(int i=0; i < objects.length; i++) {
			SpeakerObject obj = objects[i];
			obj.x = x;
			obj.y = y;
			obj.z = z;
		}
	}
}
