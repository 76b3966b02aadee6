package com.norratra.cylevel.test

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.utils.ToastUtil
import devops.env.DevOpsEnvironment

/**
 * DevOps test environment: the routing response, the network (0 guangzhou_test, 1 shenzhen_test)
 * and the requirement id are saved to DevOpsEnvironment, which is then switched on or off.
 */
class DevopsEnvironmentFragment : DelegateFragment() {

    override fun hasPlayingBar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val responseInput = EditText(context)
        responseInput.hint = "环境配置 JSON"
        responseInput.setText(DevOpsEnvironment.getResponse())
        val networkInput = EditText(context)
        networkInput.hint = "网络 (0 广州测试, 1 深圳测试)"
        networkInput.inputType = InputType.TYPE_CLASS_NUMBER
        networkInput.setText(DevOpsEnvironment.getNetwork().toString())
        val mtpIdInput = EditText(context)
        mtpIdInput.hint = "需求 ID"
        mtpIdInput.setText(DevOpsEnvironment.getMtpId())
        val enabledBox = CheckBox(context)
        enabledBox.text = "启用测试环境"
        enabledBox.isChecked = DevOpsEnvironment.isEnabled()
        val saveButton = Button(context)
        saveButton.text = "保存"
        saveButton.setOnClickListener {
            try {
                DevOpsEnvironment.saveEnvironment(responseInput.text.toString().trim(),
                    networkInput.text.toString().toIntOrNull() ?: 0, mtpIdInput.text.toString().trim())
                DevOpsEnvironment.setEnabled(enabledBox.isChecked)
                ToastUtil.show("已保存")
            } catch (e: Exception) {
                ToastUtil.show(e.message ?: "保存失败")
            }
        }
        val clearButton = Button(context)
        clearButton.text = "清除"
        clearButton.setOnClickListener {
            try {
                DevOpsEnvironment.clearEnvironment()
                responseInput.setText("")
                mtpIdInput.setText("")
                enabledBox.isChecked = false
                ToastUtil.show("已清除")
            } catch (e: Exception) {
                ToastUtil.show(e.message ?: "清除失败")
            }
        }
        root.addView(responseInput)
        root.addView(networkInput)
        root.addView(mtpIdInput)
        root.addView(enabledBox)
        root.addView(saveButton)
        root.addView(clearButton)
        val scrollView = ScrollView(context)
        scrollView.addView(root)
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitle("DevOps 测试环境")
    }
}
