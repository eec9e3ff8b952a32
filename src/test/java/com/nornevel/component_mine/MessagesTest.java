/*
 * Tests the message centre. The hub screen opens the message list with a type extra, and the list
 * screen pages, refreshes, deletes and shows an empty state against the server's data. The row
 * helper reads the adapter's data rather than laid-out views, so counts include rows off screen,
 * and each row is a message bean with an id and text.
 */
package com.nornevel.component_mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.nornevel.component_mine.bean.MesageBeanList;
import com.nornevel.component_mine.ui.mymessage.MyMessageActivity;
import com.nornevel.component_mine.ui.mymessage.MyMessageListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends MineTestCase {

    private static RecyclerView list(MyMessageListActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * The adapter is used as a raw type, so its data list is cast to message beans unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<MesageBeanList.MsgBean> rows(MyMessageListActivity activity) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list(activity).getAdapter()).getData();
    }

    @Test
    public void bothMessageRowsOpenTheList() {
        login(1);
        MyMessageActivity messages = open(MyMessageActivity.class);
        click(messages, R.id.ll_tongzhi);
        Intent notices = shadowOfApp().getNextStartedActivity();
        assertEquals(MyMessageListActivity.class.getName(), notices.getComponent().getClassName());
        // Notices carry type 1 and replies type 2. The default 0 would fail both checks.
        assertEquals(1, notices.getIntExtra("type", 0));
        click(messages, R.id.ll_fankui);
        Intent replies = shadowOfApp().getNextStartedActivity();
        assertEquals(2, replies.getIntExtra("type", 0));

        // each row lists its own kind of message
        List<MesageBeanList.MsgBean> feedback = rows(open(MyMessageListActivity.class, replies));
        assertEquals(1, feedback.size());
        assertEquals("您的留言已收到，我们会尽快处理", feedback.get(0).getMsg());
        for (MesageBeanList.MsgBean row : rows(open(MyMessageListActivity.class, notices))) {
            // No notice may share the reply's id, which shows that the two types come back as
            // separate sets.
            assertTrue(row.getId() != feedback.get(0).getId());
        }
    }

    @Test
    public void listLoadsPageByPageAndRefreshesFromTheFirst() throws Exception {
        login(1);
        MyMessageListActivity messages = open(MyMessageListActivity.class);
        // A fresh list holds one page of eight.
        assertEquals(8, rows(messages).size());
        // Scrolling to position 7, the last row of the page, triggers loading of the next page.
        list(messages).scrollToPosition(7);
        settle(1000);
        int all = rows(messages).size();
        assertTrue("rows " + all, all > 8);
        list(messages).scrollToPosition(0);
        settle(500);
        // Refreshing reloads from page one and replaces the list, so the count drops back to
        // eight.
        pull((SwipeRefreshLayout) messages.findViewById(R.id.swip));
        assertEquals(8, rows(messages).size());
    }

    @Test
    public void deletingAMessageRemovesItsRowAndTheServersCopy() {
        login(1);
        MyMessageListActivity messages = open(MyMessageListActivity.class);
        int id = rows(messages).get(0).getId();
        // Row 0 is laid out after open, so its view holder exists and its delete button can be
        // clicked.
        list(messages).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        settle(1000);
        assertEquals(7, rows(messages).size());
        assertTrue(rows(messages).get(0).getId() != id);

        // A fresh screen reloads from the server, which proves the deletion was not only local.
        MyMessageListActivity again = open(MyMessageListActivity.class);
        for (MesageBeanList.MsgBean row : rows(again)) {
            assertTrue(row.getId() != id);
        }
    }

    @Test
    public void noMessagesShowsTheEmptyView() {
        loginNewUser("陈三");
        MyMessageListActivity messages = open(MyMessageListActivity.class);
        assertEquals(0, rows(messages).size());
        // An empty answer gives both the toast and an empty view, whose text is searched anywhere
        // in the window's view tree.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(messages.getWindow().getDecorView()).contains("暂无数据"));
    }
}
