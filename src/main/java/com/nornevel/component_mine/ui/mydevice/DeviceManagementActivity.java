/*
 * Lists the user's bound devices and lets new ones be added by scanning a code. The list base
 * class drives refresh: requestData sends the user id with pageIndex and pageSize to the myMachine
 * endpoint and hands the returned MyMachineBean list to setData, with pull-to-refresh on and
 * load-more off. The title bar's right text opens the scanner through scanNewDevice, which first
 * secures camera and storage permissions. The scan result comes back through onActivityResult, is
 * confirmed in a dialog and posted to bindMachine, and success triggers onRefresh. Each row's bind
 * button opens the typed-ID binding screen instead.
 */
package com.nornevel.component_mine.ui.mydevice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MyMachineBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseRecyclerViewActivity;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.DialogUtils;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zrq.divider.Divider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设备管理
 */
@Route(path = "/mine/DeviceManagementActivity", extras = 110110)
public class DeviceManagementActivity extends BaseRecyclerViewActivity<BaseBean> {
    /**
     * Both permissions must be granted before the scanner starts; the same array is used for the
     * check and for the request, so adding one here covers both.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_device;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Label of the title bar's right text, which acts as the add-device button wired up in
        // initListener.
        rightTextView.setText("添加设备");
    }

    @Override
    protected void initListener() {
        super.initListener();
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanNewDevice();
            }
        });
    }

    /**
     * The code 123 links three places: the permission request below, the scanner's request code
     * and the check in onActivityResult. EasyPermissions calls this method again once every
     * requested permission is granted, so that second call takes the scanner branch.
     */
    @AfterPermissionGranted(123)
    public void scanNewDevice() {
        if (hasPermissions()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            startActivityForResult(intent, 123);
        } else {
            // If the user refuses, nothing more happens here; tapping the add button again repeats
            // the request.
            EasyPermissions.requestPermissions(this, "软件需要读取本机文件权限和拍照权限", 123, PERMISSIONS);

        }
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 123) {

            if (resultCode == RESULT_OK && data != null) {

                // The scanner returns its decoded text under the codedContent extra; a cancelled
                // scan (resultCode not RESULT_OK) or a missing intent never reaches this line.
                final String content = data.getStringExtra("codedContent");

                // Empty scans are dropped silently. Otherwise binding waits until the user
                // confirms in the dialog, and content is final so the dialog listener can read it
                // later.
                if (!ToastUtils.isEmpty(content)) {
                    DialogUtils.showDialog(context, "提示", "是否添加新设备", "添加", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bindMachine(content);
                        }
                    });
                }

            }
        }

    }

    @Override
    protected void initAdapter() {
        setItemLayoutCallback(new IRecyclerView() {
            @Override
            public void setItemLayoutView(BaseViewHolder helper, Object bean) {
                // Items arrive as Object from the base class and are cast, so setData must only
                // receive MyMachineBean items, as requestData supplies.
                MyMachineBean item = (MyMachineBean) bean;
                helper.addOnClickListener(R.id.qmui_bind);
                ImageLoader.load(item.getPic(), helper.getView(R.id.img_good));
                // The name text is the same fixed label on every row; only the picture, device and
                // date come from the item.
                helper.setText(R.id.tv_name, "LED马甲屏").setText(R.id.tv_title, item.getDevice())
                        .setText(R.id.tv_date, item.getDate()).addOnClickListener(R.id.qmui_bind);
            }
        });
    }

    @Override
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fully transparent 8dp divider, so it only adds vertical gaps between rows.
        recyclerView.addItemDecoration(Divider.builder().color(Color.parseColor("#00000000")).height(ToastUtils.dp2px(8.0F)).build());


    }

    @Override
    protected void requestData(boolean isRefresh) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        // Paging values come from the base class; with load-more disabled, only the page it
        // currently holds is requested.
        parmas.put("index", pageIndex + "");
        parmas.put("limit", pageSize + "");
        HttpUtils.request("http://www.demo.example/Api/User/myMachine", parmas, context, new HttpUtils.HttpCallback<HttpResult<ArrayList<MyMachineBean>>>() {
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
                // The error view's reload button repeats the request with isRefresh false, and the
                // toast shows the exception text alongside it.
                showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        requestData(false);
                    }
                });
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<ArrayList<MyMachineBean>> bean) {
                // Raw List cast because the base class is typed with BaseBean while the reply
                // holds MyMachineBean; the item callback casts each one back.
                setData((List) bean.data);
            }
        });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the bind button child is handled; it opens the typed-ID binding screen by its route
        // path.
        if (view.getId() == R.id.qmui_bind) {
            ARouter.getInstance().build("/mine/BindDeviceManagementActivity").navigation();
        }
    }

    private void bindMachine(String cardid) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        // Same endpoint and fields as the typed-ID screen, with the scanned text as the ID.
        parmas.put("idcard", cardid + "");
        HttpUtils.request("http://www.demo.example/Api/User/bindMachine", parmas, context, new HttpUtils.HttpCallback<HttpResult<ArrayList<MyMachineBean>>>() {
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
            public void onSuccess(HttpResult<ArrayList<MyMachineBean>> bean) {
                // Reloads the list so the new device appears; the reply's data is not read.
                onRefresh();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "设备管理";
    }

    @Override
    protected boolean hasRightButton() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // With load-more off, the list shows only what a single request returns.
        return false;
    }

}
