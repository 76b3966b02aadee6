package fees.h5dialog

import com.zaltatro.framework.valrenix.h5dailog.INavigationH5DailogInterface

/**
 * 导航接口委托类，真正的实现交由外面填充
 */
abstract class H5DialogNavigationBase : INavigationH5DailogInterface {
}
