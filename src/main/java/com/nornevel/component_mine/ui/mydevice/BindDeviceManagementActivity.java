/*
 * Lets the user bind a device by typing its ID into a text field and pressing a button. The button
 * listener is attached in loadData and uses the input field found in initView, so initView must
 * have run first. Each press sends the signed-in user's id and the typed text to the bindMachine
 * endpoint. While the request runs, a loading view covers the fra_net frame. A successful reply
 * shows the server's message and closes this screen.
 */
package com.nornevel.component_mine.ui.mydevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 绑定设备
 */
@Route(path = "/mine/BindDeviceManagementActivity", extras = 110110)
public class BindDeviceManagementActivity extends BaseActivity {
    private FrameLayout frameNet;
    private QMUIRoundButton bindButton;
    private EditText idCardInput;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_adddevice;
    }

    @Override
    public void initView() {
        frameNet = (FrameLayout) findViewById(R.id.fra_net);
        bindButton = (QMUIRoundButton) findViewById(R.id.qmui_bind);
        idCardInput = (EditText) findViewById(R.id.ed_crid);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData(@Nullable Bundle bundle) {
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDevice();
            }
        });
    }

    /**
     * Builds a fresh parameter map on every press, so repeated presses each send the text current
     * at that moment. The uid becomes text by string concatenation, and the ID is sent exactly as
     * typed, with no trimming or length check.
     */
    private void bindDevice() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        parmas.put("idcard", idCardInput.getText().toString());
        HttpUtils.request("http://www.demo.example/Api/User/bindMachine", parmas, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
            @Override
            public void onStart() {
                // Loading is shown in the view returned by getLoadingTargetView, covering the form
                // until onFinish hides it.
                showLoading("");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                // A failed request only shows the exception message and leaves the screen open, so
                // the user can edit the ID and press again.
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<BaseBean> bean) {
                ToastUtils.show(bean.msg);
                // The screen closes only on success, after the reply message has been handed to
                // the toast.
                finish();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "设备绑定";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getMenuResId() {
        return 0;
    }
}
