/*
 * Checks the feedback screen's one button: with the content empty it refuses with a toast, and
 * once text is typed the message is sent and a success toast appears. Each click waits for the
 * server's answer.
 */
package com.nornevel.component_mine;

import com.nornevel.component_mine.ui.feedback.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FeedbackTest extends MineTestCase {

    @Test
    public void aMessageIsSentAndAcknowledgedAnEmptyOneRefused() {
        loginNewUser("冯二");
        FeedbackActivity feedback = open(FeedbackActivity.class);
        click(feedback, R.id.button);
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.ed_content, "希望增加夜间模式");
        click(feedback, R.id.button);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
    }
}
