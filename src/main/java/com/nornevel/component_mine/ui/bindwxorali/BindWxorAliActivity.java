/*
 * Screen that binds an Alipay or Weixin payout account. mType from the launch bundle picks both
 * the provider and the title. loadData asks the presenter for the current state, which reFreshUI
 * shows. A button tap starts the provider flow. For Alipay, the presenter first supplies auth
 * info, loadAli passes it through SignIn.authorizeAlipay into bindAlipay, and aliName finishes.
 * For Weixin, SignIn.authorizeWeixin's result goes straight to bindWeixin, and wxName finishes. A
 * finished bind sets result code 100, and onDestroy detaches the presenter.
 */
package com.nornevel.component_mine.ui.bindwxorali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.RelnameBean;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import stubs.signin.SignIn;

/**
 * 绑定提现账户: mType 0 支付宝, 1 微信. 绑定成功后返回 resultCode 100, isBind 为 "true"
 */
@Route(path = "/mine/BindWxorAliActivity")
public class BindWxorAliActivity extends BaseActivity implements BindWxorAliView {
    private BindWxorAliPresenter presenter;
    /**
     * 0 means Alipay and any other value means Weixin, because every check is mType == 0.
     */
    private int mType;
    private TextView tvName;
    private QMUIRoundButton btnBind;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_bindwxorali;
    }

    @Override
    protected void getIntentData() {
        // Defaults to 0, so a launch without mType opens the Alipay flow.
        mType = rootBundle.getInt("mType", 0);
    }

    @Override
    protected void initPresenter() {
        presenter = new BindWxorAliPresenter(context, this);
    }

    @Override
    protected String getTitleText() {
        return mType == 0 ? "绑定支付宝" : "绑定微信";
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void initView() {
        tvName = findViewById(R.id.tv_name);
        btnBind = findViewById(R.id.qmui_bind);
    }

    @Override
    protected void initListener() {
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 0) {
                    presenter.loadAlipayAuth();
                } else {
                    presenter.bindWeixin(SignIn.authorizeWeixin());
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        presenter.loadUserState();
    }

    @Override
    public void reFreshUI(RelnameBean bean) {
        showBound(mType == 0 ? bean.getAli_name() : bean.getWeixinname());
    }

    @Override
    public void wxName(String name) {
        bound(name);
    }

    @Override
    public void loadAli(String info) {
        presenter.bindAlipay("", SignIn.authorizeAlipay(info));
    }

    @Override
    public void aliName(String name) {
        bound(name);
    }

    private void bound(String name) {
        showBound(name);
        // Only a completed bind sets the result; showing an already bound state through reFreshUI
        // does not, so the caller sees 100 only after a new bind.
        setResult(100, new Intent().putExtra("isBind", "true"));
    }

    private void showBound(String name) {
        // A name that ToastUtils.isEmpty rejects counts as unbound: the text shows 未绑定 and the
        // button stays enabled as 去绑定.
        boolean isBound = !ToastUtils.isEmpty(name);
        tvName.setText(isBound ? name : "未绑定");
        btnBind.setText(isBound ? "已绑定" : "去绑定");
        // Disables the button once bound, so the flow can't be started again from this screen.
        btnBind.setEnabled(!isBound);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's link to this screen once it is destroyed.
        presenter.detach();
    }
}
