/*
 * Debug screen that imports test accounts pasted as text, one per line. Each line is searched with
 * two regexes, one for the text after "uid=" and one for the text after "pwd=". Each matched uid
 * is written with its password into LoginHelper's test-account preferences, and with a timestamp
 * value into the login-users preferences. The screen then finishes with RESULT_OK and returns a
 * uid under "first_account". REQUEST_CODE is offered for callers that start it for a result.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsPromptActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.widget.base.KugouEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@PageInfoAnnotation(id = 496412395)
public class UserInfoInsertDebugAccountActivity extends AbsPromptActivity {
    private KugouEditText accountInput;
    public static final int REQUEST_CODE = 1001;
    private void init() {
        accountInput = findViewById(R.id.insert_account_ed);
        findViewById(R.id.kg_login_title_bar_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.insert_finish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every space is removed before splitting, so "uid = 12" still matches, and a
                // password can never contain a space.
                String regexInput = accountInput.getText().toString().replace(" ", "");
                // Empty input splits into one empty element. It matches nothing, so the result is
                // RESULT_OK with an empty "first_account".
                String[] accountList = regexInput.split("\n");
                if (accountList.length > 0) {
                    SharedPreferences.Editor testAccountEditor = LoginHelper.getInstance().getTestAccountPrefs().edit();
                    SharedPreferences.Editor  loginUsersEditor = LoginHelper.getInstance().getLoginUsersEditor();
                    String firstAccount = "";
                    for (String account : accountList) {
                        // uid is the shortest text after "uid=" up to the next comma, and pwd is
                        // everything after "pwd=". For example, "uid=123,pwd=abc" gives "123" and
                        // "abc". Lines lacking either part are skipped.
                        Pattern uidPattern = Pattern.compile("(?<=uid=).+?(?=,)");
                        Pattern pwdPattern = Pattern.compile("(?<=pwd=).+");
                        Matcher uidMatcher = uidPattern.matcher(account);
                        Matcher pwdMatcher = pwdPattern.matcher(account);
                        if (uidMatcher.find() && pwdMatcher.find()) {
                            String uid = uidMatcher.group();
                            // Overwritten on each matching line, so it ends up holding the uid of
                            // the last matching line.
                            firstAccount = uid;
                            String pwd = pwdMatcher.group().replaceAll("\\s", "");
                            loginUsersEditor.putLong(uid, System.currentTimeMillis() * 10);
                            testAccountEditor.putString(uid, pwd);
                        }
                    }
                    // commit writes synchronously, so both stores are saved before the result is
                    // delivered.
                    loginUsersEditor.commit();
                    testAccountEditor.commit();
                    Intent intent = new Intent();
                    intent.putExtra("first_account", firstAccount);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast("导入失败, 格式不对，请重试");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_insert_account_layout);
        init();
    }
}
