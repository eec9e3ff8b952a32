/*
 * Sets or changes the pay password, depending on a flag from the launching intent. getIntentData
 * reads the flag, and initData applies it through isSetpass, which in change mode shows the
 * old-password field, the forget link and change labels. loadData asks PayPassPresenter for the
 * pay-password state. onClick routes the submit button to submitSetPass or submitChangePass
 * according to isChange, and the forget link opens ForGetPayPassworldActivity through ARouter.
 * Both submit paths check the fields locally and pass only encrypted passwords to the presenter,
 * which is disposed in onDestroy.
 */
package com.nornevel.component_mine.ui.payPass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.EncryptUtils;
import com.prinelio.base_code.utils.ToastUtils;

@Route(path = "/mine/SetPayPassActivity")//设置密码/修改密码activity
public class SetPayPassActivity extends BaseActivity implements View.OnClickListener, SetPayPassView {

    private EditText etOldPass, etConfirmPass, etNewPass;
    private TextView btnSubmit;
    private TextView tvForgetPass;

    PayPassPresenter presenter;

    private boolean isChange = false;

    UserStorage userStorage;


    @Override
    protected Object getLayoutId() {
        return R.layout.activity_setpaypass;
    }

    @Override
    public void initPresenter() {
        presenter = new PayPassPresenter(context, this);
    }

    @Override
    protected void getIntentData() {
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle. A missing isChage key gives false, which is set mode.
        isChange = getIntent().getExtras().getBoolean("isChage", false);
    }

    @Override
    public void initView() {
        etOldPass = (EditText) findViewById(R.id.ed_forPass);
        // The confirmation is read from this layout's ed_phone field, and the new password from
        // ed_password.
        etConfirmPass = (EditText) findViewById(R.id.ed_phone);
        etNewPass = (EditText) findViewById(R.id.ed_password);
        btnSubmit = (TextView) findViewById(R.id.btn_reg);
        tvForgetPass = (TextView) findViewById(R.id.tv_forgetpass);

        tvForgetPass.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.rl_back);
    }

    @Override
    protected void initData() {
        userStorage = BaseApplication.getInstance().getUserStorage();
        isSetpass(isChange);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle bundle) {
        // Requests the pay-password state from the presenter created in initPresenter.
        presenter.loadPayPassState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reg) {
            if (isChange) {
                submitChangePass();
            } else {
                submitSetPass();
            }
        }
        //忘记密码
        if (view.getId() == R.id.tv_forgetpass) {
            ARouter.getInstance().build("/mine/ForGetPayPassworldActivity").navigation();
        }
    }

    @Override
    public void isSetpass(boolean isChange) {
        // Overwrites isChange, which onClick reads to pick the submit path. Set mode changes only
        // the title and hides the forget link; the other views keep their layout defaults.
        this.isChange = isChange;
        if (this.isChange) {
            etOldPass.setVisibility(View.VISIBLE);
            titleView.setText("修改支付密码");
            tvForgetPass.setVisibility(View.VISIBLE);
            btnSubmit.setText("修改支付密码");
        } else {
            titleView.setText("设置支付密码");
            tvForgetPass.setVisibility(View.GONE);
        }
    }

    private void submitSetPass() {
        String newPass = etNewPass.getText().toString() + "";
        String confirmPassword = etConfirmPass.getText().toString() + "";

        // The confirmation must be exactly 6 characters and equal newPass, so newPass is 6
        // characters too. Example: 12345 fails the length check, and 123456 against 123457 fails
        // the match.
        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() != 6) {
            ToastUtils.show("请输入6位长度的数字密码");
            return;
        }

        if (!confirmPassword.equals(newPass)) {
            ToastUtils.show("请确认两次输入的密码是否一致");
            return;
        }

        presenter.setPayPass(EncryptUtils.encrypt(newPass));
    }

    private void submitChangePass() {
        String oldPass = etOldPass.getText().toString() + "";
        String newPass = etNewPass.getText().toString() + "";
        String confirmPassword = etConfirmPass.getText().toString() + "";

        // The old password is only checked for being non-empty; its length is left to the
        // presenter's request.
        if (TextUtils.isEmpty(oldPass)) {
            ToastUtils.show("请输入原支付密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() != 6) {
            ToastUtils.show("请输入6位长度的数字密码");
            return;
        }

        if (!confirmPassword.equals(newPass)) {
            ToastUtils.show("请确认两次输入的密码是否一致");
            return;
        }

        // Both the old and the new password are encrypted before they reach the presenter.
        presenter.modifyPayPass(EncryptUtils.encrypt(oldPass), EncryptUtils.encrypt(newPass));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needs the presenter created in initPresenter to be non-null here.
        presenter.dispose();
    }

    @Override
    protected String getTitleText() {
        // Initial title only. isSetpass replaces titleView's text in both modes during initData.
        return "设置支付密码";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListener() {

    }
}
