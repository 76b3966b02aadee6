package notify;

import com.zaltatro.common.notify.listener.OnNotifClickListener;

/**
 * 通知栏点击处理
 */
public class NotifClickHandler implements OnNotifClickListener {
}
