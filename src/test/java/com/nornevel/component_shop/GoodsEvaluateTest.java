/*
 * Checks the review screen with the list the order centre presenter builds for one received order.
 * review fetches user 1's first eight orders through the API, picks the row for RECEIVED, turns it
 * into review items with toEvaluateList, repeats them as asked and opens the screen with them
 * under datalist. The tests fill the first row's score, text, anonymity or photo, then confirm
 * through Order/detail and Product/getComment what the server stored.
 */
package com.nornevel.component_shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nornevel.component_shop.bean.GoodsEvaluateBean;
import com.nornevel.component_shop.bean.OrderStatusBean;
import com.nornevel.component_shop.ui.GoodsEvaluateActivity;
import com.nornevel.component_shop.ui.orderstatus.orderfragment.OrderFragmentPresenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review (/shop/GoodsEvaluateActivity with datalist): score, text and a photo per row; submit marks the order reviewed. */
public class GoodsEvaluateTest extends OrderTestCase {
    /**
     * The received, not yet reviewed order; its iscomment flag is read before and after
     * submitting.
     */
    private static final String RECEIVED = "202310010006";

    /** Opens the review of the received order with the list the order centre builds for it, that many times over. */
    private GoodsEvaluateActivity review(int times) throws Exception {
        // Stays null if the order is not among the first eight rows returned, and toEvaluateList
        // then receives null.
        OrderStatusBean order = null;
        // Type 0 with index 0 and limit 8 asks for the first page of all orders, the same page
        // size the order centre uses.
        for (JsonElement row : call("Order/getList", "userid", "1", "type", "0", "index", "0", "limit", "8").getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("order_sn").getAsString().equals(RECEIVED)) {
                order = new Gson().fromJson(row, OrderStatusBean.class);
            }
        }
        ArrayList<GoodsEvaluateBean> list = new ArrayList<>();
        // Repeating the items makes the list long enough to scroll; with 6 passes the first row's
        // view can be recycled onto a later item.
        for (int i = 0; i < times; i++) {
            // A presenter is built per pass with a null view; only its list conversion is used.
            list.addAll(new OrderFragmentPresenter(app, null).toEvaluateList(order));
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("datalist", list);
        return open(GoodsEvaluateActivity.class, extras);
    }

    private static View row(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.recy_evaluate);
        // Returns the view bound to item 0; once that item is scrolled away the holder is null and
        // this throws, so callers take it before scrolling.
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private String iscomment() throws Exception {
        // The flag is read as a string: 0 before and 1 after a successful submit.
        return call("Order/detail", "userid", "1", "sn", RECEIVED).getAsJsonObject("data").get("iscomment").getAsString();
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        GoodsEvaluateActivity screen = review(1);
        screen.findViewById(R.id.tv_submit).performClick();
        // Nothing was filled in, so submit is refused with a toast, the screen stays open and the
        // order stays unreviewed.
        settle(500);
        assertEquals("请填写评价的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("0", iscomment());
    }

    @Test
    public void scoreTextAndPhotoAreSubmittedAndMarkTheOrderReviewed() throws Exception {
        GoodsEvaluateActivity screen = review(1);
        ((RadioButton) row(screen).findViewById(R.id.rb_normal)).setChecked(true);
        ((EditText) row(screen).findViewById(R.id.ed_content)).setText("音质不错");
        // The photo click must start a content pick for images; its result is fed back below by
        // hand.
        row(screen).findViewById(R.id.im_photo).performClick();
        settle(100);

        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering a three-byte stream for the URI gives the screen content to read and upload.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        settle(800);
        // After the upload the first bean holds the returned picture URL and score 2 for
        // rb_normal.
        GoodsEvaluateBean bean = screen.getGoodsEvaluateBeans().get(0);
        assertTrue(bean.getPic().startsWith("http://www.media-host.example/uploads/pic/"));
        assertEquals(2, bean.getScore());

        // Submitting must finish the screen, set iscomment to 1 and put the text among product 3's
        // comments.
        screen.findViewById(R.id.tv_submit).performClick();
        settle(800);
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("1", iscomment());
        assertTrue(call("Product/getComment", "pid", "3", "type", "2", "index", "0", "limit", "20").toString().contains("音质不错"));
    }

    @Test
    public void aRowScrolledOntoAnotherItemShowsAndTakesOnlyThatItem() throws Exception {
        GoodsEvaluateActivity screen = review(6);
        RecyclerView rows = screen.findViewById(R.id.recy_evaluate);
        View first = row(screen);
        ((RadioButton) first.findViewById(R.id.rb_bad)).setChecked(true);
        ((CheckBox) first.findViewById(R.id.cb_anonymous)).setChecked(true);
        ((EditText) first.findViewById(R.id.ed_content)).setText("太差");
        // Scrolls in 100-pixel steps, at most 30 times, until the first row's view has been
        // recycled onto an item after position 0.
        for (int i = 0; i < 30 && rows.getChildViewHolder(first).getAdapterPosition() < 1; i++) {
            rows.scrollBy(0, 100);
            settle(50);
        }
        int position = rows.getChildViewHolder(first).getAdapterPosition();
        assertTrue(position > 0);
        // The recycled view must show its new item's defaults, not the bad score, anonymity and
        // text entered for item 0.
        assertTrue(((RadioButton) first.findViewById(R.id.rb_good)).isChecked());
        assertFalse(((CheckBox) first.findViewById(R.id.cb_anonymous)).isChecked());
        assertEquals("", ((EditText) first.findViewById(R.id.ed_content)).getText().toString());

        ((EditText) first.findViewById(R.id.ed_content)).setText("不错");
        // Item 0 keeps what was entered before the scroll, score 3 for rb_bad and anonymous 1,
        // while text typed into the recycled view reaches only the item at its new position.
        GoodsEvaluateBean reviewed = screen.getGoodsEvaluateBeans().get(0);
        assertEquals("太差", reviewed.getContent());
        assertEquals(3, reviewed.getScore());
        assertEquals(1, reviewed.getAnonymous());
        assertEquals("不错", screen.getGoodsEvaluateBeans().get(position).getContent());
    }
}
