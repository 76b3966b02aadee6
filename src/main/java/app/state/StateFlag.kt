package app.state

/**
 * @ClassName StateFlag
 * @Description 状态存取标记
 */
class StateFlag {

    var enabled = false
        /**
         * Only code inside this class can change it, and it starts false.
         */
        private set
}
