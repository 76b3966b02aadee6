package privilege;

/**
 * 用于通知外部特权更新成功, EventBus事件
 */
public class PrivilegeModule {

}
