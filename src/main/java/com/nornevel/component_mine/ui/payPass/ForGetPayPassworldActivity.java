/*
 * Lets the logged-in user set a new pay password by requesting a verification code and submitting
 * it with the new password. initData restores the send-code countdown, hides the phone field and
 * limits both password fields to 6 numeric characters. The send button posts userid to request a
 * code and starts codeTimer on success. The submit button runs validateForm, and only on a
 * non-null result posts userid, the trimmed code and the encrypted password, then closes the
 * screen on success. Both requests show the loading view while they run and toast any error
 * message.
 */
package com.nornevel.component_mine.ui.payPass;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.AccountBean;
import com.nornevel.component_mine.bean.CodeBean;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.http.HttpClient;
import com.prinelio.base_code.http.HttpClient.HttpCallback;
import com.prinelio.base_code.utils.EncryptUtils;
import com.prinelio.base_code.utils.TimerUtil;
import com.prinelio.base_code.utils.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@Route(path = "/mine/ForGetPayPassworldActivity")//忘记密码activity
public class ForGetPayPassworldActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private EditText edPhone, edPassword, edCode, edConfirmPassword;
    private String tempText = "";
    private QMUIRoundButton btnSendCode;
    private TextView tvResend;

    /**
     * Bound to btnSendCode in initData. start is called after a code request succeeds, and resume
     * is called when the screen is set up.
     */
    private TimerUtil codeTimer;
    private UserStorage userStorage;

    @Override
    public void onClick(View view) {
        // tv_yzm sends a code. tv_re, bound to tvResend, submits the reset.
        if (view.getId() == R.id.tv_yzm) {
            sendCode();
        } else if (view.getId() == R.id.tv_re) {
            //提交修改
            resetPayPass();
        }
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_forpassword;
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        btnSendCode = (QMUIRoundButton) findViewById(R.id.tv_yzm);
        tvResend = (TextView) findViewById(R.id.tv_re);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edPassword = (EditText) findViewById(R.id.ed_password);
        edConfirmPassword = (EditText) findViewById(R.id.ed_agragainPassword);
        edCode = (EditText) findViewById(R.id.ed_yzm);

        btnSendCode.setOnClickListener(this);
        tvResend.setOnClickListener(this);

    }

    @Override
    protected View getLoadingTargetView() {
        // The loading overlay targets the ll_back view, the same view bound to backLayout.
        return findViewById(R.id.ll_back);
    }

    @Override
    protected void initData() {
        userStorage = BaseApplication.getInstance().getUserStorage();
        codeTimer = new TimerUtil(this);
        codeTimer.setButton(btnSendCode);
        // Read isRunning only after resume, so a countdown still running keeps the send
        // button disabled.
        codeTimer.resume();
        // The button is selected and enabled only when idle. A code request's success clears the
        // selected state once the countdown starts.
        if (codeTimer.isRunning) {
            btnSendCode.setSelected(false);
            btnSendCode.setEnabled(false);
        } else {
            btnSendCode.setSelected(true);
            btnSendCode.setEnabled(true);
        }

        // Both requests send only userid from storage, so no phone is read here.
        edPhone.setVisibility(View.GONE);

        // LengthFilter caps input at 6 characters, and the numeric password input type shows a
        // masked number keypad. With validateForm's minimum of 6, the password must be exactly 6
        // characters.
        edPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        edPassword.setHint("请输入6位数字的密码");
        edConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edConfirmPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        titleView.setText("忘记支付密码");

        // Back closes the screen without sending anything.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    public void initPresenter() {

    }

    private void sendCode() {
        requestPayPassCode();
    }

    /**
     * Success starts the countdown without reading the response body. The exception overload
     * toasts the exception message, and the (int, String) overload runs the base handling and then
     * toasts the message.
     */
    private void requestPayPassCode() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        HttpClient.request("https://www.api.example/Api/User/getPayPassCode", stringMap, context, new HttpCallback<HttpResult<CodeBean>>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<CodeBean> httpResult) {
                codeTimer.start();
                btnSendCode.setSelected(false);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Nothing is sent unless validateForm returns non-null. The code is trimmed for the request.
     */
    private void resetPayPass() {
        Map<String, String> params = validateForm();
        if (params == null) return;
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        stringMap.put("code", edCode.getText().toString().trim() + "");
        // The password is passed through EncryptUtils.encrypt before it goes into the request.
        stringMap.put("pass", EncryptUtils.encrypt(edPassword.getText().toString()) + "");
        HttpClient.request("https://www.api.example/Api/User/ResetPass", stringMap, context, new HttpCallback<HttpResult<AccountBean>>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<AccountBean> httpResult) {
                ToastUtils.show("修改成功");
                // Closes the screen only after the server call succeeds. On an error the form
                // stays filled in for another try.
                activityFinish();

            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Checks in order and stops at the first failure with a toast and null. The code must be at
     * least 4 characters, measured before trimming. The password must be non-empty and at least 6
     * characters, and the confirmation must equal it. Example: code 12345, password 123456 and
     * confirmation 123465 fails only the last check.
     */
    private Map<String, String> validateForm() {
        String password = edPassword.getText().toString() + "";
        String code = edCode.getText().toString() + "";
        String confirmpassword = edConfirmPassword.getText().toString() + "";

        if (edCode.getText().toString().length() < 4) {
            ToastUtils.show("请输入正确的验证码");
            return null;
        }

        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.show("请输入6位长度的密码");
            return null;
        }

        if (!password.equals(confirmpassword)) {
            ToastUtils.show("请确认密码是否保持一致");
            return null;
        }

        // An empty map marks success. resetPayPass builds its own request map from the fields.
        Map<String, String> params = new HashMap<>();

        return params;
    }

    @Override
    protected void loadData(Bundle bundle) {

    }

    @Override
    protected String getTitleText() {
        return "忘记支付密码";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
