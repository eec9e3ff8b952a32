/*
 * Shows the user's invite posters in a gallery-style ViewPager and lets them share the poster on
 * screen. loadData requests the poster list for the current user id. On a non-empty reply it
 * stores the file names in posterUrls, shows the invite number and builds a PosterPagerAdapter
 * over that same list, so pager positions index straight into posterUrls. The invite-share button
 * turns the current page into a full image URL and hands it to PictureAsyncTaskSystem. initView
 * must run before initViews and initListener, because both read the views it looks up.
 */
package com.nornevel.component_mine.ui.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.SharedPosterBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.prinelio.base_code.widget.dialogfragment.CustomDialog;
import com.prinelio.base_code.widget.dialogfragment.DialogFactory;
import com.prinelio.lib_sharelogin.util.PictureAsyncTaskSystem;
import com.prinelio.lib_sharelogin.widget.ShareLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@Route(path = "/mine/InviteFriendActiviy",extras = 110110)
public class InviteFriendActiviy extends BaseActivity {
    /**
     * Assigned only when the share dialog binds its layout, so it stays null until the
     * poster-share button has opened that dialog once.
     */
    ShareLayout shareLayout;


    private QMUIRoundButton sharePosterButton;
    private QMUIRoundButton shareInviteButton;
    private TextView inviteIdText;

    private ViewPager posterViewPager;
    List<String> posterUrls;
    /**
     * Builds one ImageView per page on demand and returns that view itself as the page key, which
     * is why isViewFromObject compares by identity.
     */
    class PosterPagerAdapter extends PagerAdapter {

        private List<String> images;

        public PosterPagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the adapter can exist before any posters do.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // PagerAdapter requires the page to be attached to the container before it is
            // returned; destroyItem removes the same object when the pager drops the page.
            container.addView(imageView);
            // the server names the posters as files under uploads/images/, as the share below reads them
            ImageLoader.loadImage("http://www.app.example/uploads/images/" + images.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activty_invitefriend;
    }

    @Override
    protected void initListener() {
        sharePosterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a bottom-anchored dialog built from layout_sharedialog. Its views are
                // reachable only through the bind callback, so shareLayout is set only after the
                // dialog has inflated.
                CustomDialog dialog = DialogFactory.showDialog(getSupportFragmentManager(), "1", R.layout.layout_sharedialog, Gravity.BOTTOM, R.style.bottomPop, 0, 0,
                        0.5f, true);
                dialog.setOnBindViewListener(new CustomDialog.OnBindViewListener() {
                    @Override
                    public void getBindView(View view) {
                        shareLayout = view.findViewById(R.id.sharelayout);
                    }
                });

            }
        });
        shareInviteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // posterUrls is assigned only after a non-empty poster reply, so taps before that,
                // or after an empty or failed load, do nothing.
                if (posterUrls == null) {
                    return;
                }
                ArrayList list = new ArrayList<String>();
                // The page index matches the posterUrls index because the adapter was built over
                // the same list. For example, with posters a.jpg and b.jpg and page 1 showing, the
                // list gets a single URL ending in b.jpg.
                int currentItem = posterViewPager.getCurrentItem();

                list.add("http://www.app.example/uploads/images/"+posterUrls.get(currentItem));
                // An error shows the exception message and a cancel shows a fixed toast, while
                // completion stays silent.
                new PictureAsyncTaskSystem(context, list,
                        new PictureAsyncTaskSystem.SystemSharedListener() {
                            @Override
                            public void onError(Exception e) {
                                ToastUtils.showToast(e.getMessage());
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showToast("取消分享");
                            }

                            @Override
                            public void onComplete() {

                            }
                        }).execute("");
            }
        });
    }

    @Override
    public void initView() {
        inviteIdText = findViewById(R.id.tv_inviteid);
        sharePosterButton = findViewById(R.id.tv_shared1);
        shareInviteButton = findViewById(R.id.tv_shared2);
        posterViewPager = findViewById(R.id.viewPager);

    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void initViews() {
        // The negative margin lets neighbouring posters overlap the current one. An offscreen
        // limit of 3 keeps up to three pages on each side built, so nearby posters are not
        // reloaded while swiping. This reads posterViewPager, so initView must already have run.
        posterViewPager.setPageMargin(-20);
        posterViewPager.setOffscreenPageLimit(3);
        // Passing true makes ViewPager draw pages from last to first, which decides which page
        // lies on top where they overlap.
        posterViewPager.setPageTransformer(true, new MyGallyPageTransformer());

    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        Map map = new HashMap<String, String>();
        // The user id comes from the application's cached user info and is sent as a string.
        map.put("userid", "" + BaseApplication.getInstance().getUserInfo().getUid());
        HttpUtils.request("http://www.app.example/Api/User/getPoster", map, context, new HttpUtils.HttpCallback<HttpResult<SharedPosterBean>>() {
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
                // Tapping reload reruns the whole request, so onStart shows the loading view
                // again.
                showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {

                        loadData(null);
                    }
                });

            }

            @Override
            public void onSuccess(HttpResult<SharedPosterBean> result) {
                // An empty or missing poster list leaves the pager without an adapter and
                // posterUrls null, which keeps the invite-share button inert.
                if (result.data.getPoster()!=null&&result.data.getPoster().size()>0){
                    posterUrls = result.data.getPoster();
                    inviteIdText.setText(result.data.getUsernumber()+"");
                    posterViewPager.setAdapter(new PosterPagerAdapter(result.data.getPoster()));

                }
            }
        });


    }

    @Override
    protected String getTitleText() {
        return "邀请好友";
    }

    @Override
    protected int getTitleType() {
        return 0;
    }
}
