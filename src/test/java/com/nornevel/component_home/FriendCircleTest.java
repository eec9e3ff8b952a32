/*
 * Robolectric tests of the friend-circle tab: its two category pages, paging through posts, and
 * the save, forward and picture-viewer actions on a post. Each test opens the main screen logged
 * in and reaches the lists through the pager's adapter pages. Tests that change the test server's
 * data put it back in a finally block.
 */
package com.nornevel.component_home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nornevel.component_home.bean.PostlistBean;
import com.nornevel.component_home.friendcircle.FriendFragment;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.adapter.BasePagerAdapter;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;
import com.prinelio.component_tree.TreeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FriendCircleTest extends HomeTestCase {
    /**
     * Base address of the post pictures held by the test server's data.
     */
    private static final String IMAGES = "http://www.media-host.example/uploads/images/";

    /**
     * The friend-circle fragment's own pager, which is separate from the main screen's pager
     * vp_main.
     */
    private static ViewPager pager(MainActivity main) {
        return fragment(main, FriendFragment.class).getView().findViewById(R.id.view_pager);
    }

    /**
     * The pager's adapter items are TreeFragment pages, one per category tab.
     */
    private static TreeFragment page(MainActivity main, int index) {
        return (TreeFragment) ((BasePagerAdapter) pager(main).getAdapter()).getItem(index);
    }

    private static RecyclerView list(TreeFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void twoTabsShowTheirPosts() {
        MainActivity main = openMain(true);
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(1).performClick();
        // Tapping tab child 1 moves the main pager to page 1, the friend circle.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals("营销宝典", pager(main).getAdapter().getPageTitle(0));
        assertEquals("圈粉鸡汤", pager(main).getAdapter().getPageTitle(1));
        // The first category loads one page of ten posts when it opens.
        assertEquals(10, page(main, 0).getAdapter().getData().size());
        assertTrue(texts(list(page(main, 0))).contains("营销宝典第1课: 用好朋友圈的三个时段"));
        List<String> second = texts(list(page(main, 1)));
        assertTrue(second.contains("早安, 今天也要加油"));
        assertTrue(second.contains("坚持的人运气都不差"));
        // Each tab shows only its own category's posts, so the first page's post is missing from
        // the second.
        assertFalse(second.contains("营销宝典第1课: 用好朋友圈的三个时段"));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() {
        TreeFragment page = page(openMain(true), 0);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swip);
        swipe.setRefreshing(true);
        // Calls the refresh handler directly, as a swipe would; the indicator being cleared
        // afterwards shows that the load completed.
        page.onRefresh();
        settle(1000);
        assertFalse(swipe.isRefreshing());
        List<?> posts = page.getAdapter().getData();
        assertEquals(10, posts.size());
        assertEquals("营销宝典第1课: 用好朋友圈的三个时段", ((PostlistBean) posts.get(0)).getIntro());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        TreeFragment page = page(openMain(true), 0);
        // Bringing row 9, the last of the first ten, on screen triggers loading the next page.
        row(list(page), 9);
        settle(1000);
        // Ten posts from the first page plus two more from the next page.
        assertEquals(12, page.getAdapter().getData().size());
    }

    @Test
    public void saveAndForwardOfAPostWithoutPicturesOpenNothing() {
        JsonElement news = SERVER.store().get("news");
        // Takes the cover pictures away from the first news item, so that post has nothing to save
        // or forward.
        news.getAsJsonArray().get(0).getAsJsonObject().remove("cover");
        JsonElement seed = SERVER.store().put("news", news);
        try {
            RecyclerView list = list(page(openMain(true), 0));
            // Forgets activities started while opening, so the later check sees only what the two
            // taps started.
            shadowOfApp().clearNextStartedActivities();
            row(list, 0).findViewById(R.id.ll_baocun).performClick();
            row(list, 0).findViewById(R.id.ll_zhuanfa).performClick();
            settle(1000);
            // Neither save nor forward starts anything for a post without pictures.
            assertNull(shadowOfApp().getNextStartedActivity());
        } finally {
            SERVER.store().put("news", seed);
        }
    }

    @Test
    public void tappingAPictureOpensTheViewerAtThatPicture() {
        RecyclerView list = list(page(openMain(true), 0));
        shadowOfApp().clearNextStartedActivities();
        ((ViewGroup) row(list, 0).findViewById(R.id.nineGrid)).getChildAt(1).performClick();
        ImagesActivity viewer = (ImagesActivity) startNext();
        assertEquals(IMAGES + "post2.png", viewer.getIntent().getStringArrayListExtra("urls").get(1));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_images)).getCurrentItem());
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
    }

    @Test
    public void saveDownloadsThePostsPictures() {
        RecyclerView list = list(page(openMain(true), 0));
        File folder = app.getExternalCacheDir();
        String[] names = {"post1.png", "post2.png", "post3.png"};
        for (String name : names) {
            // Deletes earlier copies so that the size checks below can only pass on files
            // downloaded by this save.
            new File(folder, name).delete();
        }
        row(list, 0).findViewById(R.id.ll_baocun).performClick();
        // Saving also shows the post's intro text in a toast.
        assertEquals("营销宝典第1课: 用好朋友圈的三个时段", ShadowToast.getTextOfLatestToast());
        settle(1000);
        for (String name : names) {
            assertTrue(name, new File(folder, name).length() > 0);
        }
    }

    @Test
    public void forwardHandsThePicturesToTheShareSheet() {
        RecyclerView list = list(page(openMain(true), 0));
        shadowOfApp().clearNextStartedActivities();
        row(list, 0).findViewById(R.id.ll_zhuanfa).performClick();
        settle(1000);
        // Forward goes through the background picture download, so the chooser appears only after
        // settle.
        Intent chooser = shadowOfApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> pictures = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // All three pictures of the post are passed as content URIs, and the files stay in
        // cache/share/.
        assertEquals(3, pictures.size());
        assertEquals("post1.png", pictures.get(0).getLastPathSegment());
        assertTrue(new File(new File(app.getCacheDir(), "share"), "post3.png").length() > 0);
    }
}
