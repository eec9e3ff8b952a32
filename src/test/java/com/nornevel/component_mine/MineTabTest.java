/*
 * Tests the mine tab of the main screen. It checks what the tab shows for a new user and that its
 * money rows open nothing while the centre info request fails. It also checks that every row asks
 * ARouter for its own path or starts its own intent. assertAskedFor removes one started intent per
 * call, so each row is clicked and checked before the next.
 */
package com.nornevel.component_mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_mine.ui.headset.UserDataActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;
import com.prinelio.base_code.bean.UserBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineTabTest extends MineTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameMoneyAndAgentButtonFromTheServer() {
        loginNewUser("王五");
        View mine = openMineTab();
        assertEquals("王五", text(mine, R.id.tv_name));
        // A new user's totals appear differently: tv_allmoney with two decimals, tv_hasmoney as a
        // plain double.
        assertEquals("0.00", text(mine, R.id.tv_allmoney));
        assertEquals("0.0", text(mine, R.id.tv_hasmoney));
        assertEquals("普通会员", text(mine, R.id.tv_daili));
    }

    @Test
    public void moneyRowsOpenNothingWhileTheServerRefusesTheCentreInfo() {
        // This user id is absent from the server's data, so the centre info request fails.
        UserBean unknown = new UserBean();
        unknown.setUserid(999999);
        BaseApplication.getInstance().getUserStorage().login(unknown);
        View mine = openMineTab();
        shadowOfApp().clearNextStartedActivities();
        mine.findViewById(R.id.ll_hasmoney).performClick();
        mine.findViewById(R.id.ll3).performClick();
        assertNull(shadowOfApp().getNextStartedActivity());
    }

    @Test
    public void eachRowAsksForItsScreen() throws Exception {
        login(1);
        View mine = openMineTab();
        assertNotNull(((ImageView) mine.findViewById(R.id.imghead)).getDrawable());
        shadowOfApp().clearNextStartedActivities();
        // rows and paths are parallel arrays, so row i must ask for paths[i]. ll3 and ll_hasmoney
        // both lead to AmountActivity.
        int[] rows = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll_hasmoney, R.id.ll_allmoney, R.id.ll4, R.id.ll5, R.id.ll6,
                R.id.ll7, R.id.ll8, R.id.ll_set, R.id.ll9};
        String[] paths = {"/shop/OrderStatusActivity", "/mine/DeviceManagementActivity", "/mine/AmountActivity",
                "/mine/AmountActivity", "/mine/AmountMingXiActivity", "/mine/MyTeamActivity",
                "/mine/OrderPromotionActivity", "/mine/InviteFriendActiviy", "/mine/MyMessageListActivity",
                "/home/NewHeadActivity", "/mine/AppSetActivity", "/mine/FeedbackActivity"};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertAskedFor(paths[i]);
        }
        mine.findViewById(R.id.imghead).performClick();
        assertTrue(openNext() instanceof UserDataActivity);

        mine.findViewById(R.id.tv_daili).performClick();
        Intent agent = shadowOfApp().getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), agent.getComponent().getClassName());
        // The agent button opens the web view with the page in its url extra, while the advert row
        // starts a plain ACTION_VIEW intent.
        assertEquals("http://www.app.example/Mobile/Index/agent", agent.getStringExtra("url"));
        mine.findViewById(R.id.ll_advertise).performClick();
        Intent ad = shadowOfApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://www.app.example/Mobile/Index/ad", ad.getDataString());
    }
}
