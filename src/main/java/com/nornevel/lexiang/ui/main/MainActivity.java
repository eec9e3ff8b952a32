/*
 * Hosts the four-tab home screen: a NoTouchViewPager holds fragments fetched from ARouter routes,
 * and a bottom PageNavigationView decides which page shows. initData does the setup in order: it
 * registers for EventBus, asks for storage permission, starts the update check, builds the tab bar
 * and its listener, then fills the pager adapter. Tabs 0 and 1 switch pages directly, tab 3
 * switches only when the user storage allows it, and tab 2 opens a web page while the previous tab
 * stays selected. IndexItemEvent posts select a page from elsewhere, and two back presses within
 * two seconds end the process.
 */
package com.nornevel.lexiang.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.ui.update.UpdateNewApk;
import com.nornevel.lexiang.R;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;
import com.prinelio.base_code.bean.IndexItemEvent;
import com.prinelio.base_code.manager.AppManager;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.NoTouchViewPager;
import com.prinelio.base_code.widget.ViewPagerAdapter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {

    private PageNavigationView tabBar;
    private FragmentManager fragmentManager;
    private ViewPagerAdapter adapter;
    private NoTouchViewPager viewPager;
    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * press always shows it.
     */
    private long lastBackPressTime;

    /**
     * 保存fragment
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 控制tab跳转
     */
    private NavigationController navigationController;
    /**
     * Index of the page actually shown, which can differ from the tab just tapped when the tap is
     * refused.
     */
    private int currentTab = 0;
    private final int requestCode = 123;

    /**
     * 布局id
     *
     * @return
     */
    @Override
    protected Object getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    /**
     * 标题名
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * 获取自定义toolbar布局
     *
     * @return
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_main);
        tabBar = findViewById(R.id.tab);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        EventBus.getDefault().register(this);

        /**
         * 6.0权限 检验
         */
        checkPermission();

        // 版本升级
        new UpdateNewApk(this.activity).checkForUpdate();

        rootView.setFitsSystemWindows(false);

        fragmentManager = getSupportFragmentManager();
        // With four pages, a limit of three keeps every other page alive from any position, so
        // fragments are not recreated when switching.
        viewPager.setOffscreenPageLimit(3);
        // 底部栏
        navigationController = tabBar
                .custom()
                .addItem(createTabItem(R.mipmap.icon_home_nonner, R.mipmap.icon_home_select, ""))
                .addItem(createTabItem(R.mipmap.icon_lefenquan_nonner, R.mipmap.icon_lefenquan_select, ""))
                .addItem(createTabItem(R.mipmap.icon_fuli__nonner, R.mipmap.icon_fuli_select, ""))
                .addItem(createTabItem(R.mipmap.icon_mine_nonner, R.mipmap.icon_mine_select, ""))
                .build();

        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int position, int positionOld) {
                // Refused taps write positionOld back through setSelect, so the bar keeps matching
                // the page on screen.
                switch (position) {
                    case 0:
                    case 1:
                        viewPager.setCurrentItem(position);
                        currentTab = position;
                        break;
                    // This tab never shows its pager page from here; it restores the old selection
                    // and opens a web page instead.
                    case 2:
                        currentTab = positionOld;
                        navigationController.setSelect(currentTab);
                        BaseWebViewActivity.start(context, "", "http://www.shop.example/Mobile/Index/agent");
                        break;
                    case 3:
                        // Switches pages only when isgoLogin() returns true; otherwise the old tab
                        // is selected again.
                        if (BaseApplication.getInstance().getUserStorage().isgoLogin()) {
                            currentTab = position;
                            viewPager.setCurrentItem(position);
                        } else {
                            currentTab = positionOld;
                            navigationController.setSelect(currentTab);
                        }
                        break;
                }
            }

            @Override
            public void onRepeat(int index) {
                // Taps on the tab that is already selected are only logged.
                Log.e("main", "" + index);
            }

        });

        /**
         * 添加fragment
         */
        Fragment homeFragment = (Fragment) ARouter.getInstance().build("/home/HomeFragment").navigation();
        Fragment friendFragment = (Fragment) ARouter.getInstance().build("/home/FriendFragment").navigation();
        Fragment shopCarFragment = (Fragment) ARouter.getInstance().build("/shop/ShopCarFragment").navigation();
        Fragment mineFragment = (Fragment) ARouter.getInstance().build("/mine/MineFragment").navigation();

        // Routes that resolve to null are skipped, so the list holds at most four fragments, in
        // tab order.
        if (homeFragment != null) {
            fragments.add(homeFragment);
        }
        if (friendFragment != null) {
            fragments.add(friendFragment);
        }
        if (shopCarFragment != null) {
            fragments.add(shopCarFragment);
        }
        if (mineFragment != null) {
            fragments.add(mineFragment);
        }
        adapter = new ViewPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
    }

    private BaseTabItem createTabItem(int nomalID, int selectID, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(nomalID, selectID, text);
        // Unchecked labels are grey and checked labels red; the text passed in is empty for all
        // four tabs.
        normalItemView.setTextDefaultColor(Color.parseColor("#999999"));
        normalItemView.setTextCheckedColor(Color.parseColor("#E53935"));
        return normalItemView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=0 shows the toast and a press at t=1500 ms exits; a press at
            // t=2500 ms shows the toast again and restarts the two-second window.
            if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000L) {
                ToastUtils.showToast("再按一次退出程序");
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                // Sends the task back and finishes the tracked activities, then System.exit ends
                // the process outright.
                this.moveTaskToBack(false);
                AppManager.getInstance().finishAllActivity();
                System.exit(0);
            }
            // Back is consumed in both branches, so the default handling that finishes the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 用于从其他页面回到首页时，选中底部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setIndexItem(IndexItemEvent event) {
        // Moves the pager and the tab bar together with no login check, so event.index must be a
        // valid page index.
        this.viewPager.setCurrentItem(event.index);
        this.navigationController.setSelect(event.index);
    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        // Runtime permissions exist only from Android 6.0 on; earlier versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }
    }

    /**
     * 权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Shows a toast only for a denial where the system would still show a
                        // rationale; a denial with never-ask-again stays silent, and a grant does
                        // nothing.
                        if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast("已拒绝权限请求");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
