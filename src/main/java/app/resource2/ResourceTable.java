/*
 * Keeps an insertion-ordered table of string keys paired with Entry records in two parallel lists
 * that addEntry always grows together, so index i of keys matches index i of entries. getKeys
 * caches the keys as an array until the next accepted addEntry clears it, and getEntry looks keys
 * up by linear search.
 */
package app.resource2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceTable {
	public String[] keyArray;
	public List<String> keys = new ArrayList<String>();
	public List<Entry> entries = new ArrayList<Entry>();
	
	public void addEntry(String key, Entry entry){
		//只允许keys不为空且值不为空
		if(TextUtils.isEmpty(key) || entry==null){
			return;
		}
		keys.add(key);
		entries.add(entry);
		keyArray = null;
	}
	
	public String[] getKeys(){
		if(keyArray == null){
			keyArray = new String[keys.size()];
			keyArray = keys.toArray(keyArray);
		}
		return keyArray;
	}
	
	public Entry getEntry(String key){
		for (int i = 0; i < keys.size(); i++) {
			if(keys.get(i).equals(key)){
				return entries.get(i);
			}
		}
		// An unknown key falls back to the first entry; on an empty table entries.get(0) throws
		// IndexOutOfBoundsException.
		return entries.get(0);
	}
	
	public static class Entry{
		public String title;
		public String url;
		public String path;
		public String mimeType;
		
		public Entry(String title, String url, String path, String mimeType){
			this.title = title;
			this.url = url;
			this.path = path;
			this.mimeType = mimeType;
		}
	}
}
