package pay

/**
 * The privacy monitor's pay flag: whether the last pay status that PayCache handled was the paid one.
 */
object PayFlagStore {

    @Volatile
    private var payFlag = false

    fun setPayFlag(flag: Boolean) {
        payFlag = flag
    }
}
