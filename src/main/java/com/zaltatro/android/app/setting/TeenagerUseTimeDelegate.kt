/*
 * Drives the teenager-mode usage-time picker. bindViews finds the layout, list and finish button
 * under a root view, fills the list with five SelectTimeItem options and wires up the clicks.
 * Tapping a plain option selects it, while a type 1 option opens a minute picker and a type 2
 * option opens a time-range picker; each picker writes its result back into that item before
 * selecting it. The finish button passes the selected item to the listener set through
 * setOnSelectTimeConfirm. bindViews must run before setSelectTimeVisible or any click, and each
 * implemented method first lets SwordProxy answer when SwordSwitches.switches2 is set and the call
 * is supported.
 */
package com.zaltatro.android.app.setting

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.common.R
import com.zaltatro.common.base.KGTextView
import com.zaltatro.common.dialog8.OnDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.ktv.android.common.widget.VerticalSpaceItemDecoration
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import misc.SelectTimeAdapter
import misc.SelectTimeItem
import misc.TimePeriod
import app.timepicker.MinutePickDialog
import app.timepicker.TimeRangePickDialog

class TeenagerUseTimeDelegate(private val context: Context) {

    /**
     * These four fields are assigned only in bindViews, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSelectTimeLayout: LinearLayout
    private lateinit var mDateRecycleView: KGRecyclerView
    private lateinit var mFinishBtn: KGTextView
    private lateinit var mAdapter: SelectTimeAdapter

    /**
     * Stays null until setOnSelectTimeConfirm is called; while it is null, a finish click reads
     * the selection but notifies no one.
     */
    private var confirmListener: OnSelectTimeConfirm? = null

    fun getContext(): Context {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 152119152420369L)
            if (result.isSupported) return result.result as Context
        }
        return context
    }

    fun bindViews(rootView: View) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 152123447387666L).isSupported) return
        mSelectTimeLayout = rootView.findViewById(R.id.parental_pattern_select_time_layout)
        mDateRecycleView = rootView.findViewById(R.id.parental_pattern_time_layout)
        mFinishBtn = rootView.findViewById(R.id.parental_pattern_select_time_finish_btn)

        // Sets up a vertical, non-reversed list whose item decoration receives a 12 dp spacing
        // converted to pixels.
        mDateRecycleView.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        mDateRecycleView.addItemDecoration(
            VerticalSpaceItemDecoration(
                0, 0, DeviceInfoUtils.dpToPx(context, 12f), 0
            )
        )

        // This handler reads mAdapter, which is assigned a few lines below; it runs only on a row
        // click, and rows exist only once that adapter has been set.
        mDateRecycleView.setOnItemClickListener { parent, view, position, id ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(this, parent, view, position, id, null, 152162102093843L).isSupported) return@setOnItemClickListener
            // Type 2 picks a time range, type 1 a custom duration; other items are selected directly
            if (mAdapter.items[position].type == 2) {
                showTimeRangeDialog(mAdapter.items[position], position)
                return@setOnItemClickListener
            } else if (mAdapter.items[position].type == 1) {
                showCustomTimeDialog(mAdapter.items[position], position)
                return@setOnItemClickListener
            }
            selectPosition(position)
        }

        // Index 1 is the fixed 30-minute item, so a choice is already selected before the user
        // taps anything.
        mAdapter = buildAdapter()
        mAdapter.setSelectedPosition(1)
        mDateRecycleView.setAdapter(mAdapter)

        mFinishBtn.setOnClickListener { view ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, view, null, 152166397061140L).isSupported) return@setOnClickListener
            val position = mAdapter.getSelectedPosition()

            // A negative position counts as no selection, and the toast asks the user to choose a
            // duration.
            if (position < 0) {
                ToastUtil.showMsg(context, "请选择使用时长")
                return@setOnClickListener
            }

            // The listener receives the item object itself, including any minutes or period that
            // the dialogs changed.
            val selectTimeItem = mAdapter.getItem(position) as SelectTimeItem?
            confirmListener?.onTimeConfirm(selectTimeItem!!)
        }
    }

    private fun selectPosition(position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 152140627256854L).isSupported) return
        // notifyDataSetChanged rebinds every row, so both the previously selected row and the
        // newly selected one redraw.
        mAdapter.setSelectedPosition(position)
        mAdapter.notifyDataSetChanged()
    }

    private fun showCustomTimeDialog(timeItem: SelectTimeItem, position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(timeItem, position, this, 152132037322260L).isSupported) return
        val minutePickDialog = MinutePickDialog(context)
        // The picker opens at the item's current minutes, which is 30 for the custom item the
        // first time it is used.
        minutePickDialog.selectedMinute = timeItem.minutes
        minutePickDialog.setTitleText("自定义时间")
        minutePickDialog.setNegativeHint("取消")
        minutePickDialog.addOptionRow("确定")
        minutePickDialog.show()

        // The hint color is applied after show(), here and in showTimeRangeDialog, to the option
        // row added by addOptionRow.
        setOptionHintColor(minutePickDialog.getmOptionArea())

        minutePickDialog.setDialogClickListener(object : OnDialogClickListener {
            override fun onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 152114857453072L).isSupported) return
                minutePickDialog.dismiss()
            }

            override fun onOptionClick(row: OptionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(row, this, 152110562485271L).isSupported) return
                // The picked minutes overwrite the item in place, so the list row and any later
                // reopening of the picker use the new value.
                val minute = minutePickDialog.selectedMinute
                timeItem.minutes = minute
                selectPosition(position)
                minutePickDialog.dismiss()
            }
        })
    }

    private fun showTimeRangeDialog(timeItem: SelectTimeItem, position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(timeItem, position, this, 152136332289557L).isSupported) return
        val dialog = TimeRangePickDialog(context)
        dialog.setTitleText("自选时间段")
        dialog.setNegativeHint("取消")
        dialog.addOptionRow("确定")

        // A saved period fills in the picker; otherwise it opens at 6:00 to 22:00.
        if (timeItem.period != null) {
            timeItem.period?.let { period ->
                dialog.setTime(
                    period.hourStart, period.minuteStart, period.hourEnd, period.minuteEnd
                )
            }
        } else {
            dialog.setTime(6, 0, 22, 0)
        }

        dialog.setDialogClickListener(object : OnDialogClickListener {
            override fun onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 152106267517974L).isSupported) return
                dialog.dismiss()
            }

            override fun onOptionClick(optionRow: OptionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 152101972550677L).isSupported) return
                val startHour = dialog.startHour
                val startMinute = dialog.startMinute
                val endHour = dialog.endHour
                val endMinute = dialog.endMinute

                // The end must come strictly after the start within the same day: 22:00 to 06:00
                // and 08:30 to 08:30 are both rejected with a toast, and the dialog stays open.
                if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
                    ToastUtil.showMsg(getContext(), "结束时间必须大于开始时间")
                    return
                }

                // A new TimePeriod replaces any earlier one on the item, and the row is then
                // selected.
                timeItem.period = TimePeriod(startHour, startMinute, endHour, endMinute)
                selectPosition(position)
            }
        })
        dialog.show()
        setOptionHintColor(dialog.getmOptionArea())
    }

    /**
     * Gives the optionHint text of every child row the minor-mode primary color; a null area, a
     * null child or a row without optionHint is skipped.
     */
    private fun setOptionHintColor(optionArea: LinearLayout?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionArea, this, 152144922224151L).isSupported) return
        if (optionArea == null) return
        val color = ContextCompat.getColor(context, R.color.cylevel_minors_primary)
        for (i in 0 until optionArea.childCount) {
            val child = optionArea.getChildAt(i)
            if (child != null) {
                val optionHint = child.findViewById<TextView>(R.id.optionHint)
                if (optionHint != null) {
                    optionHint.setTextColor(color)
                }
            }
        }
    }

    /**
     * Builds five options in a fixed order: durations of 15, 30 and 60, a type 1 custom item
     * starting at 30, and a type 2 range item. bindViews preselects index 1, so changing the order
     * changes the default.
     */
    fun buildAdapter(): SelectTimeAdapter {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 152157807126546L)
            if (result.isSupported) return result.result as SelectTimeAdapter
        }
        val dataList = arrayListOf(
            SelectTimeItem(15),
            SelectTimeItem(30),
            SelectTimeItem(60),
            SelectTimeItem(30, 1),
            SelectTimeItem(5126400, 2)
        )

        val adapter = SelectTimeAdapter(context)
        adapter.setData(dataList)
        return adapter
    }

    /**
     * Passing null clears the listener.
     */
    fun setOnSelectTimeConfirm(listener: OnSelectTimeConfirm?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 152153512159249L).isSupported) return
        confirmListener = listener
    }

    /**
     * Shows or hides the whole select-time layout; this needs bindViews to have run first.
     */
    fun setSelectTimeVisible(show: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(show, this, 152127742354963L).isSupported) return
        ViewUtils.setVisibleOrGone(mSelectTimeLayout, show)
    }

    /**
     * Called with the selected item when the finish button is pressed and a selection exists.
     */
    interface OnSelectTimeConfirm {
        fun onTimeConfirm(selectTimeItem: SelectTimeItem)
    }

}
