/*
 * Edits one text field of the profile, chosen by the int "type" in the launch bundle: 0 edits the
 * nickname and 1 edits the work field. initData switches the title and hint for type 1. Submit
 * posts the text to modUser with modField set to nickname or work. On success it posts an
 * UpDataEvent and a NameEventBean carrying the text and type, then closes the screen. Only type 0
 * rejects an unchanged value and updates the cached user.
 */
package com.nornevel.component_mine.ui.headset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.event.NameEventBean;
import com.nornevel.component_mine.bean.event.UpDataEvent;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/mine/UserNameActivity")
public class UserNameActivity extends BaseActivity {


    private EditText ed_name;
    private ImageView im_delete;
    private TextView tv_submit;
    private UserStorage userStorage;
    /**
     * Bundle.getInt returns 0 for a missing key, so a launch without "type" is treated as a
     * nickname edit.
     */
    int type=0;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_username;
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.hideKeyboard(tv_submit);
                // For nickname edits, text equal to the cached realname is rejected with a toast
                // and no request is sent. For example, with "abc" cached, typing "abc" stops here,
                // but "abc " is sent because nothing is trimmed.
                if(type==0 && ed_name.getText().toString().equals(userStorage.getUser().getRealname())){
                    ToastUtils.showToast("不能和原来的名字一样");
                    return;
                }
                submitName();
            }
        });
    }

    @Override
    protected void initBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ed_name = (EditText) findViewById(R.id.ed_name);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected String getTitleText() {
        return "修改昵称";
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
         // userStorage is assigned here, and both the submit click handler and submitName read it,
         // so this must run before any submit.
         type=rootBundle.getInt("type");
        userStorage=BaseApplication.getInstance().getUserStorage();
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_name.setText("");
            }
        });
        // Any type other than 1 keeps the nickname title and hint, and submitName sends modField
        // nickname for it.
        if(type==1){
            titleView.setText("修改工作");
            ed_name.setHint("行业");
        }
    }

    private void submitName(){
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid",""+userStorage.getUid());
        if(type==1){
            mapp.put("modField","work");
        } else {
            mapp.put("modField", "nickname");
        }
        // The raw field text is sent untrimmed, and an empty field sends an empty value.
        mapp.put("modVal", ""+ed_name.getText().toString());
        HttpUtils.request("https://www.api-host.example/Api/User/modUser", mapp, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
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
                EventBus.getDefault().post(new UpDataEvent());
                // The nickname is cached as realname, the same field the duplicate check compares
                // against, so resubmitting the same name is then caught.
                if(type==0) {
                    BaseApplication.getInstance().getUserStorage().getUser().setRealname(ed_name.getText().toString());
                }
                // Receivers get the text and type in the event, so they can tell a nickname change
                // from a work change without reading storage; finish follows so the screen closes
                // only after both events are posted.
                EventBus.getDefault().post(new NameEventBean(ed_name.getText().toString(),type));
                finish();
            }
        });
    }
}
