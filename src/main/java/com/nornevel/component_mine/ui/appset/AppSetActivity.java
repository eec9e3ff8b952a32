/*
 * Settings screen that shows cache size, the user's real name and the app version. It also handles
 * clearing the cache, sharing, checking for updates and logging out. initView looks up the views
 * and initData creates the presenter, user storage and updater and fills the labels. The click
 * handlers set in initListener use those fields. Opening the share dialog triggers a request whose
 * success fills the dialog's ShareLayout with the share URL, title, description and logo.
 */
package com.nornevel.component_mine.ui.appset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.ui.update.UpdateNewApk;
import com.example.jpushdemo.PushHelper;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.ShareBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.CacheUtils;
import com.prinelio.base_code.utils.EncodeUtils;
import com.prinelio.base_code.utils.FileUtils;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.prinelio.base_code.widget.dialogfragment.CustomDialog;
import com.prinelio.base_code.widget.dialogfragment.DialogFactory;
import com.prinelio.lib_sharelogin.widget.ShareLayout;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 设置
 */
@Route(path = "/mine/AppSetActivity", extras = 110110)
public class AppSetActivity extends BaseActivity implements AppSetView {

    private LinearLayout codeLayout, shareButtonLayout, clearLayout;
    private TextView tvCode, tvClear, tvUserNumber;
    private QMUIRoundButton logoutButton;
    private ShareLayout shareLayout;

    private UserStorage userStorage;
    private boolean isLoading = false;
    /**
     * Created in initData and used by the version row to check for updates and read the version
     * name.
     */
    UpdateNewApk updateApk;
    @Override
    protected Object getLayoutId() {
        return R.layout.activity_appset;
    }

    private AppSetPresenter presenter;

    @Override
    protected void initListener() {
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder is deleted and the image disk cache cleared on the click thread. A
                // background thread then waits 5 seconds before the loading view is hidden and the
                // size label is recomputed.
                showLoading("正在清除");
                FileUtils.deleteFile(FileUtils.getFile("/DemoStudio/"));
                CacheUtils.getInstance().clearImageDiskCache(context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                            // View updates must run on the UI thread, so the label refresh is
                            // posted back from the sleeping thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    String cacheSize = CacheUtils.getInstance().getCacheSize(context);
                                    tvClear.setText("清除数据缓存（" + cacheSize + ")");
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog dialog = DialogFactory.show(getSupportFragmentManager(), "1",
                        R.layout.layout_sharedialog, Gravity.BOTTOM, R.style.bottomPop,0,0,0.5f,true);
                        dialog.setOnBindViewListener(new CustomDialog.OnBindViewListener() {
                            @Override
                            public void getBindView(View view) {
                                // The share request starts when the dialog binds. Its onSuccess
                                // writes into shareLayout, which is looked up here from the
                                // dialog's view.
                                loadShareInfo();
                                shareLayout = (ShareLayout) view.findViewById(R.id.sharelayout);
                            }
                        });
            }
        });
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateApk.checkForUpdate();
                // After the update check, the label shows the updater's version name instead of
                // the one set in initData.
                tvCode.setText(updateApk.getVersionName());
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout order is: clear the stored user, close every open activity, open the
                // main route, then reset push through PushHelper.
                userStorage.logout();
                com.prinelio.base_code.manager.AppManager.getInstance().finishAllActivity();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/MainActivity").navigation();
                PushHelper push = new PushHelper();
                push.reset(getApplicationContext());
            }
        });
    }

    @Override
    public void initView() {
        codeLayout = (LinearLayout) findViewById(R.id.ll_appcode);
        tvCode = (TextView) findViewById(R.id.tv_code);
        shareButtonLayout = (LinearLayout) findViewById(R.id.ll_shared);
        clearLayout = (LinearLayout) findViewById(R.id.ll_clerar);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvUserNumber = (TextView) findViewById(R.id.tv_usernumber);
        logoutButton = (QMUIRoundButton) findViewById(R.id.tv_loginout);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void initData() {
        presenter = new AppSetPresenter(context, this);
        userStorage = BaseApplication.getInstance().getUserStorage();
        updateApk = new UpdateNewApk(context);
        long cacheSize = 0L;
        try {
            // The displayed size is the image disk cache folder plus the /DemoStudio/ folder. Any
            // exception leaves it at 0, so the label shows the formatted zero size.
            cacheSize = CacheUtils.getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"))
                    + CacheUtils.getFolderSize(FileUtils.getFile("/DemoStudio/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvClear.setText("清除数据缓存（" + CacheUtils.getFormatSize(cacheSize) + ")");
        tvUserNumber.setText("" +userStorage.getUser().getRealname());
        String code = QMUIPackageHelper.getAppVersion(context);
        tvCode.setText(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userStorage = null;
    }

    /**
     * Nothing loads on start; share info is fetched only when the share dialog is opened.
     */
    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }


    private void loadShareInfo() {
        HttpUtils.request("http://www.api-host.example/Api/Index/share", new HashMap<String, String>(), context, new HttpUtils.HttpCallback<HttpResult<ShareBean>>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Request call, Exception exception) {
                ToastUtils.showToast(exception.getMessage());
                // The error view's retry button calls loadShareInfo again with the same empty
                // parameters.
                AppSetActivity.this.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        loadShareInfo();
                    }
                });
            }

            @Override
            public void onSuccess(HttpResult<ShareBean> result) {
                ShareBean bean = result.data;
                shareLayout.setCanShare(true);
                String url = bean.getUrl();
                // Only a logged-in user gets "?parentid=" appended, made from EncodeUtils.encode
                // of the uid's UTF-8 bytes. If getBytes throws, the URL is shared without the
                // parameter.
                if (BaseApplication.getInstance().getUserStorage().isLogin()) {
                    String uid = "" + BaseApplication.getInstance().getUserStorage().getUid();
                    try {
                        url += "?parentid=" + EncodeUtils.encode(uid.getBytes("UTF8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                shareLayout.setShareContent(url, bean.getTopic(), bean.getDesc(), bean.getLogo());
            }
        });
    }
}
