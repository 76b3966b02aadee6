/*
 * Keeps one integer per file path in a Hashtable. register adds a path at 0, setValue only updates
 * paths that are already registered, and getValue returns 0 for any path that is missing or unset.
 */
package app.download8;

import com.zaltatro.common.utils.DebugLog;

import java.util.Hashtable;

public class DownloadChecker {
    private Hashtable<String,Integer> entries;

    public DownloadChecker(){
        entries=new Hashtable();
    }

    /**
     * Registering a path again keeps its current value instead of resetting it to 0.
     */
    public void register(String filePath)
    {
        if (entries.containsKey(filePath)==false){
            entries.put(filePath,new Integer(0));
        }
    }

    public int getValue(String filePath)
    {
        if (entries==null) return 0;

        if (contains(filePath)==false) return 0;

        if (entries.get(filePath)==null) return 0;

        try{
            return entries.get(filePath);
        } catch (NullPointerException e) {
            DebugLog.reportException(e);
        }

        return 0;
    }

    public synchronized boolean contains(String filePath)
    {
        return entries.containsKey(filePath);
    }

    public void clearAll()
    {
        if (entries!=null)
            entries.clear();
    }

    public synchronized void remove(String p_strFile)
    {
        entries.remove(p_strFile);
    }

    /**
     * A call made before register is ignored, so that value is dropped.
     */
    public void setValue(String filePath,int p_nVal)
    {
        if (entries==null) return;

        if (contains(filePath)==false) return;

        entries.put(filePath,new Integer(p_nVal));
    }
}
