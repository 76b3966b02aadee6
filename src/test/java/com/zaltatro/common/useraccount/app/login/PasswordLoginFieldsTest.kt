package com.zaltatro.common.useraccount.app.login

import android.os.Looper
import android.text.method.PasswordTransformationMethod
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.SoftKeyboard

/**
 * The account password login page's fields as a soft keyboard meets them: the password shows masked
 * as it is typed (the eye button shows it only while held), and the keyboard's action key on the
 * account field is its next/done action (which moves on to the password), not a line break typed
 * into the account.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginFieldsTest {

    @Test
    fun thePasswordIsMaskedAndTheAccountsActionKeyTypesNoLineBreak() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AccountPwdLoginActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val account = controller.get().findViewById<KGInputEditText>(R.id.edit_account)!!.editText
        val password = controller.get().findViewById<KGInputEditText>(R.id.edit_password)!!.editText

        password.setText("secret")
        assertTrue(password.transformationMethod is PasswordTransformationMethod)

        account.setText("ann")
        SoftKeyboard.pressAction(account)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ann", account.text.toString())
        controller.destroy()
    }
}
