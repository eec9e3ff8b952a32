/*
 * Lets the signed-in user send written feedback. The screen is opened through the ARouter path
 * /mine/FeedbackActivity. BaseActivity inflates activity_feedback, initView finds the text field
 * and button, and initListener wires the button to post the typed text with the current user id.
 * The base loading UI shows while the request runs. Success or the error message appears as a
 * toast, and the screen stays open afterward.
 */
package com.nornevel.component_mine.ui.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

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

@Route(path = "/mine/FeedbackActivity")
public class FeedbackActivity extends BaseActivity {

    private QMUIRoundButton button;
    private EditText ed_content;


    @Override
    protected Object getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initListener() {
        // button must already be assigned by initView; otherwise this call throws a
        // NullPointerException.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh map and sends a separate request with the field's
                // current text as it is, empty or not.
                Map<String, String> mapp = new HashMap<>();
                mapp.put("userid",""+ BaseApplication.getInstance().getUserStorage().getUid());
                mapp.put("content", ed_content.getText().toString());
                HttpUtils.request("https://www.api-host.example/Api/User/Feedback", mapp, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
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
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<BaseBean> baseBeanHttpResult) {
                        // The typed text is not cleared after success, so tapping again submits
                        // the same content again.
                        ToastUtils.showToast("留言成功");
                    }
                });
            }
        });
    }

    @Override
    protected void initBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ed_content = (EditText) findViewById(R.id.ed_content);
        button = (QMUIRoundButton) findViewById(R.id.button);
    }

    @Override
    protected String getTitleText() {
        return "留言反馈";
    }

    @Override
    protected int getTitleType() {
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives BaseActivity no view to use as the loading target.
        return null;
    }

    @Override
    protected void initData() {

    }
}
