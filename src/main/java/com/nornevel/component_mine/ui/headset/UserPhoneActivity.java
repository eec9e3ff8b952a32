/*
 * Changes the user's phone number in two requests. Tapping the code button asks the server to send
 * a code for the number in the field and starts a TimerUtil countdown on that button. Tapping
 * submit sends the phone, the typed code and randName. On success the new number is written to the
 * cached user, announced with a PhoneEventBean on EventBus, and the screen closes. initData fills
 * in the cached phone and restores any countdown still running, so the button stays disabled.
 */
package com.nornevel.component_mine.ui.headset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.event.PhoneEventBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.TimerUtil;
import com.prinelio.base_code.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

@Route(path="/mine/UserPhoneActivity")
public class UserPhoneActivity extends BaseActivity {


    private EditText ed_phone;
    private ImageView im_delete;
    private EditText ed_code;
    private Button tv_requestcode;
    private TextView tv_submit;
    private TimerUtil timer;
    private UserStorage userStorage;
    /**
     * Sent as randname by changePhone; it starts empty and requestCode sets it back to empty on
     * success.
     */
    private String randName="";

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_userphone;
    }

    @Override
    protected void initListener() {
        tv_requestcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhone();
            }
        });
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_phone.setText("");
            }
        });
    }

    @Override
    protected void initBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_requestcode = (Button) findViewById(R.id.tv_requestcode);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }


    @Override
    protected String getTitleText() {
        return "更换手机号码";
    }

    @Override
    protected int getTitleType() {
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void initData() {
        userStorage=BaseApplication.getInstance().getUserStorage();
        // The field starts with the cached number; im_delete clears it so a new number can be
        // typed.
        ed_phone.setText(""+userStorage.getUser().getPhone());
        timer=new TimerUtil(this);
        timer.setButton(tv_requestcode);
        // resume runs before isRunning is read, so the check below sees whatever state resume
        // leaves the timer in.
        timer.resume();
        // keep the code button disabled while a countdown is still running
        if (timer.isRunning == true) {
            tv_requestcode.setSelected(false);
            tv_requestcode.setEnabled(false);
        } else {
            tv_requestcode.setSelected(true);
            tv_requestcode.setEnabled(true);
        }
    }

    /**
     * The code is requested for the number currently in the field, which may differ from the
     * cached one, and the text is sent without any format check.
     */
    private void requestCode(){
        Map<String, String> mapp = new HashMap<>();
        mapp.put("phone", ed_phone.getText().toString());
        mapp.put("userid",userStorage.getUid()+"");
        HttpUtils.request("https://www.api-host.example/Api/User/ChangePhoneCode", mapp, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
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
                randName="";
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button usable for another try.
                timer.start();
                // Deselecting matches the look initData gives the button while a countdown is
                // running.
                tv_requestcode.setSelected(false);
            }
        });
    }

    /**
     * The phone field is read again at submit time, so the number sent is whatever it holds now,
     * not necessarily the one the code was requested for.
     */
    private void changePhone(){
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid", "" + userStorage.getUid());
        mapp.put("phone", ed_phone.getText().toString() );
        // The typed code travels under the key "len".
        mapp.put("len", ed_code.getText().toString()+"");
        mapp.put("randname",randName);
        HttpUtils.request("https://www.api-host.example/Api/User/changePhone", mapp, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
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
                ToastUtils.showToast("修改成功");
                // The event carries the new number itself and is posted before the cached phone is
                // updated, so subscribers should take the number from the event rather than from
                // UserStorage.
                EventBus.getDefault().post(new PhoneEventBean(ed_phone.getText().toString()));
                BaseApplication.getInstance().getUserStorage().getUser().setPhone(ed_phone.getText().toString());
                finish();
            }
        });
    }
}
