/*
 * Keeps a bounded, lock-guarded list of QaEvent objects: add appends non-null events and trims the
 * list to its newer half once it exceeds maxSize, and last returns the newest event or null.
 */
package app.qa;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class EventBuffer {

  static private int maxSize = 200;

  private List<QaEvent> events = new ArrayList<>();
  private String lock = new String("locker");

  public void add ( QaEvent qaEvent )
  {
    synchronized (lock)
    {
      if (null != qaEvent)
      {
        events.add(qaEvent);

        // Example: with maxSize 200, the 201st add makes the size 201, and the sublist from index
        // 100 keeps the newest 101 events.
        if (events.size() > maxSize)
        {
          if (DebugLog.anyLogEnabled)
          {
            DebugLog.logDebugPair("QAKeyEstimation:before new","Last Event: "+events.get(events.size()-1).hashCode()+", size:"+events.size());
          }

          // 只保留后一半，复制出新列表以释放旧元素
          events = new ArrayList<>(events.subList(events.size() / 2,events.size())) ;

          if (DebugLog.anyLogEnabled)
          {
            DebugLog.logDebugPair("QAKeyEstimation:after new","Last Event: "+events.get(events.size()-1).hashCode()+", size:"+events.size());
          }
        }
      }
    }
  }

  public QaEvent last()
  {
    synchronized (lock)
    {
      // On an empty list get(-1) throws, and the catch turns that into null.
      try {
        return events.get(events.size()-1);
      }catch (Exception e)
      {
        return null;
      }
    }

  }
}
