/*
 * Carries the BI fields for one free-mode event, identified by an entrance id and a task id fixed
 * at construction, plus mutable string fields that start at defaults such as "-1", "0" or empty.
 * Task time and entrance text are not stored but fetched on every getter call from the reward
 * record manager and the reward pos-id utility. Equality and hashing use only the two identifiers,
 * so events differing only in mutable fields compare equal.
 */
package freemode.bi

import app.reward.UniRewardPosIdUtils
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager

class FreeModeBiEvent(_ivar1EntranceId: Int, ivar3TaskId: String) {

    private var entranceId: Int = _ivar1EntranceId
    private val taskId: String = ivar3TaskId

    //可变的bi
    private var  ivar4: String = "-1"
    private var ivar2: String = "-1"
    private var svar5 : String = ""
    private var kid : String = ""

    private var svar2 : String = ""
    private var ivar5 : String = "0"
    private var  svar2Value : String = ""
    private var  svar3Extra : String = ""
    private var svar4Extra : String = ""
    private var  svar3: String = ""
    private var  svar4: String = ""


    fun getSvar2():String{
        return svar2
    }

    fun getEntranceId():String{
        return entranceId.toString()
    }

    fun getEntranceText() : String{
        return UniRewardPosIdUtils.getRewardPosId(entranceId)
    }

    /**
     * 任务ID:ivar3
     */
    fun getTaskId() : String{
        return taskId
    }

    fun getIvar4(): String{
        return ivar4
    }

    /**
     * Reads the record manager singleton on every call rather than caching the value.
     */
    fun getTaskTime():String{
        return RewardAdObleVelRecordManager.getInstance().getTimeByKey(entranceId).toString()
    }

    fun getKid(): String{
        return kid
    }

    fun getIvar5():String{
        return ivar5
    }
    fun getSvar3():String{
        return svar3
    }

    fun getSvar4():String{
        return svar4
    }

    fun getSvar5():String{
        return svar5
    }

    fun setSvar2(value:String){
        this.svar2 = value
    }


    fun setIvar4(value:String){
        this.ivar4 = value
    }


    fun setIvar2(value:String){
        this.ivar2 = value
    }


    fun setKid(value:String){
        this.kid = value
    }

    fun setIvar5(value:String){
        this.ivar5 = value
    }

    fun setSvar3(value: String){
        this.svar3 = value
    }

    fun setSvar4(value: String){
        this.svar4 = value
    }

    fun setSvar5(value: String){
        this.svar5 = value
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FreeModeBiEvent) return false

        if (entranceId != other.entranceId) return false
        if (taskId != other.taskId) return false

        return true
    }

    /**
     * Combines the two identifiers with the usual 31 multiplier, e.g. entranceId 5 and taskId "a"
     * give 31 * 5 + 97 = 252.
     */
    override fun hashCode(): Int {
        var result = entranceId
        result = 31 * result + taskId.hashCode()
        return result
    }

    /**
     * Calls getTaskTime and getEntranceText, so printing an event queries the record manager and
     * the pos-id utility; most fields are concatenated with no separators between them.
     */
    override fun toString(): String {
        return "FreeModeBiEvent(svar4='$svar4', svar3='$svar3$svar4Extra$svar3Extra$svar2Value$ivar5$kid$svar5', ivar5TaskTime='${getTaskTime()}$ivar4${getEntranceText()}${getEntranceId()}$taskId$entranceId)"
    }


}
