/*
 * Drives the earnings screens under Robolectric. Each test logs in through the login screen and
 * opens a screen by its ARouter route. It then waits for the server's answers before reading
 * labels and laid-out list rows or tapping views. The withdrawal test follows the whole chain:
 * from the main screen's fourth tab through the earnings and withdrawal screens, handing a card
 * back from the card list as an activity result by hand. It then checks that a successful request
 * lowers the balance the mine tab shows. The other tests cover bank cards and WeChat or Alipay
 * binding in the same way.
 */
package com.nornevel.component_mine;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornevel.component_mine.ui.bindwxorali.BindWxorAliActivity;
import com.nornevel.component_mine.ui.mine.MineFragment;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.ralnelia.component_mine.ui.bankcard.AddbankCardActivity;
import com.ralnelia.component_mine.ui.bankcard.BankCardListActivity;
import com.ralnelia.component_mine.ui.moneyput.MoneyputTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.signin.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarningsAndWithdrawTest extends MineMoneyTestCase {

    /**
     * Reads a label by id. The cast fails if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void earningsShowTheAmountsPassedInAndOpenDetailsAndRecords() {
        login("13800000001", "123456");
        // The screen shows the extras without reformatting them: the double 520.5 comes out as
        // "520.5", while the two strings keep their two decimals.
        Activity amount = open(ARouter.getInstance().build("/mine/AmountActivity")
                .withString("frezeamount", "12.00").withString("brokerageamount", "88.80").withDouble("amount", 520.5));
        assertEquals("520.5", text(amount, R.id.tv_price1));
        assertEquals("12.00", text(amount, R.id.tv_price2));
        assertEquals("88.80", text(amount, R.id.tv_price3));
        // Each tap is read back with nextScreen, which removes the queued intent, so the second
        // check sees only what the second tap started.
        click(amount, R.id.ll_mingix);
        assertEquals("AmountMingXiActivity", nextScreen());
        click(amount, R.id.ll_jilu);
        assertEquals("AmountTiXianActivity", nextScreen());
    }

    @Test
    public void detailsShowEachTabsEarnings() {
        login("13800000001", "123456");
        Activity details = open("/mine/AmountMingXiActivity");
        RecyclerView list = details.findViewById(R.id.recycler_view);
        List<String> today = rows(list);
        // The first tab of this account lists two rows, one of them with a masked phone number.
        assertEquals(2, today.size());
        assertTrue(today.toString().contains("139****0101"));
        // shouyi3 switches the period shown. The same RecyclerView is refilled, so rows(list) is
        // read again after the click's settle.
        click(details, R.id.shouyi3);
        assertEquals(6, rows(list).size());
        // Index 5 is the sixth and last laid-out row.
        assertTrue(rows(list).get(5).contains("12.00"));
    }

    @Test
    public void rankingShowsMyRankAndTotal() {
        login("13800000001", "123456");
        Activity ranking = open("/mine/AmountShouyiActivity");
        // today 王五 (30.00) earned more than I did
        assertEquals("2名", text(ranking, R.id.tv_num));
        // Totals carry the unit suffix and two decimals, and change when shouyi3 picks another
        // period.
        assertEquals("29.80元", text(ranking, R.id.tv_priceall));
        click(ranking, R.id.shouyi3);
        assertEquals("127.60元", text(ranking, R.id.tv_priceall));
        assertFalse(rows((RecyclerView) ranking.findViewById(R.id.recycler_view)).isEmpty());
    }

    @Test
    public void detailsAndRankingBringTheirNextPageAtTheEnd() {
        // This second account has enough rows for more than one page.
        login("13800000002", "654321");
        Activity details = open("/mine/AmountMingXiActivity");
        click(details, R.id.shouyi3);
        // eight rows a page: the ninth comes when the eighth shows
        assertEquals(9, rows((RecyclerView) details.findViewById(R.id.recycler_view)).size());
        Activity ranking = open("/mine/AmountShouyiActivity");
        click(ranking, R.id.shouyi3);
        assertEquals(9, rows((RecyclerView) ranking.findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void withdrawalRecordsListTheBankOfEach() {
        login("13800000001", "123456");
        Activity records = open("/mine/AmountTiXianActivity");
        List<String> rows = rows((RecyclerView) records.findViewById(R.id.recycler_view));
        // Rows are joined with "|" so one contains call searches them all. The row list itself is
        // the failure message.
        assertTrue(rows.toString(), String.join("|", rows).contains("到账银行卡:  中国工商银行(尾号3445)"));
    }

    @Test
    public void withdrawToAChosenCardLowersTheMineTabsMoney() {
        login("13800000001", "123456");
        // MainActivity is started directly rather than by route. The tab bar's child at index 3 is
        // the mine tab.
        MainActivity main = start(MainActivity.class);
        settle(500);
        ((ViewGroup) main.findViewById(com.nornevel.lexiang.R.id.tab)).getChildAt(3).performClick();
        settle(1000);
        // The last MineFragment among the attached fragments wins. If none is attached, mine stays
        // null and the next read throws.
        View mine = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) {
                mine = page.getView();
            }
        }
        // The balance is captured as shown, so the later check compares against it rather than a
        // fixed amount.
        String money = ((TextView) mine.findViewById(R.id.tv_hasmoney)).getText().toString();
        // Queued starts are cleared so that startNext picks up the earnings screen this click
        // opens.
        shadowOfApp().clearNextStartedActivities();
        mine.findViewById(R.id.ll_hasmoney).performClick();
        Activity amount = startNext();
        click(amount, R.id.tv_tixian);
        Activity put = startNext();
        put.findViewById(R.id.re_bank).performClick();
        MoneyputTwoActivity two = (MoneyputTwoActivity) startNext();
        settle(1000);
        // The withdrawal screen must repeat the captured balance inside its label.
        assertEquals("可提现金额" + money + "元", text(two, R.id.tv_allmonet));

        // With no card chosen, the first submit is refused before any amount is checked.
        type(two, R.id.ed_number, "10");
        click(two, R.id.qmui_submit);
        assertEquals("请绑定提现账户", ShadowToast.getTextOfLatestToast());

        // the card list, opened for a result, hands back the tapped card
        click(two, R.id.ll_bind);
        // ll_bind starts the card list for a result with request code 200. The test builds that
        // activity itself from the same intent.
        ShadowActivity.IntentForResult forResult = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(200, forResult.requestCode);
        BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class, forResult.intent).setup().get();
        settle(1000);
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        child(list, 0, R.id.qmui_back).performClick();
        assertTrue(cards.isFinishing());
        assertEquals(200, shadowOf(cards).getResultCode());
        // The card list's result is handed back together with the original request intent, which
        // fills the chosen bank's name on the withdrawal screen.
        shadowOf(two).receiveResult(forResult.intent, 200, shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行", text(two, R.id.tv_bandid));

        // The amount checks run in this order: zero is below the minimum, then eleven digits far
        // above the captured balance, then a valid ten.
        type(two, R.id.ed_number, "0");
        click(two, R.id.qmui_submit);
        assertEquals("限制输入最低提现金额", ShadowToast.getTextOfLatestToast());
        // the field takes digits only, as many as the user types
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) two.findViewById(R.id.ed_number)).getInputType());

        type(two, R.id.ed_number, "10000000000");
        click(two, R.id.qmui_submit);
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());

        type(two, R.id.ed_number, "10");
        click(two, R.id.qmui_submit);
        // A valid amount gives the processing toast before the confirm dialog is pressed.
        assertEquals("正在处理", ShadowToast.getTextOfLatestToast());
        // the money-changed event closes the earnings screen and reloads the mine tab
        assertTrue(amount.isFinishing());
        // The mine tab's balance is compared as a double within 0.001. For example, a shown 520.5
        // must become 510.5.
        assertEquals(Double.parseDouble(money) - 10, Double.parseDouble(((TextView) mine.findViewById(R.id.tv_hasmoney)).getText().toString()), 0.001);
        confirm();
        assertTrue(two.isFinishing());

        Activity records = open("/mine/AmountTiXianActivity");
        // The new withdrawal is the first record, shown with two decimals.
        assertTrue(rows((RecyclerView) records.findViewById(R.id.recycler_view)).get(0).contains("10.00"));
    }

    @Test
    public void bankCardsAreAddedAfterChecksAndDeletedAfterConfirmation() {
        login("13800000001", "123456");
        // The card list ends with one more row holding the add button, at index before, one past
        // the last card.
        BankCardListActivity cards = (BankCardListActivity) open("/mine/BankCardListActivity");
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        // before counts the adapter's cards, not laid-out rows, so the add row is not included.
        int before = ((BaseQuickAdapter) list.getAdapter()).getData().size();
        assertTrue(rows(list).get(0).contains("6222020200112233445"));

        list.getChildAt(before).findViewById(R.id.qmui_add).performClick();
        AddbankCardActivity add = (AddbankCardActivity) startNext();
        settle(1000);
        // The name is checked before the card number.
        click(add, R.id.qmui_submit);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_name, "张三");
        // An 11-digit number fails the card format check, while the 19-digit one below passes it.
        type(add, R.id.ed_card, "62284800123");
        click(add, R.id.qmui_submit);
        assertEquals("请输入正确的银行储蓄卡格式", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_card, "6228480012345678901");
        // a bank picked in the drop-down
        ((Spinner) add.findViewById(R.id.sp_blank)).setSelection(1);
        settle(500);
        click(add, R.id.qmui_submit);
        // Saving asks for confirmation. Pressing it finishes the add screen, and the list reloads
        // with the new card at index before.
        confirm();
        assertTrue(add.isFinishing());
        settle(500);
        assertEquals(before + 1, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertTrue(rows(list).get(before).contains("6228480012345678901"));
        assertTrue(rows(list).get(before).contains("中国建设银行"));

        // A long press on the new card's row asks to delete it. After confirming, the count falls
        // back to before.
        child(list, before, R.id.qmui_back).performLongClick();
        confirm();
        assertEquals(before, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void bindingWechatOrAlipayUsesTheAuthorisedAccount() {
        login("13800000001", "123456");
        // The authorisation code is set on the sign-in stub before the bind screen starts, so the
        // bind uses it.
        SignIn.weixinCode = "wx-code-1";
        // mType 1 gives the WeChat screen and 0 the Alipay one. isBind false makes the screen
        // offer binding.
        BindWxorAliActivity wx = (BindWxorAliActivity) open(ARouter.getInstance().build("/mine/BindWxorAliActivity")
                .withInt("mType", 1).withBoolean("isBind", false));
        click(wx, R.id.qmui_bind);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("微信张三", text(wx, R.id.tv_name));
        // The caller receives result code 100 with isBind as the string "true", not a boolean.
        assertEquals(100, shadowOf(wx).getResultCode());
        assertEquals("true", shadowOf(wx).getResultIntent().getStringExtra("isBind"));

        BindWxorAliActivity ali = (BindWxorAliActivity) open(ARouter.getInstance().build("/mine/BindWxorAliActivity")
                .withInt("mType", 0).withBoolean("isBind", false));
        click(ali, R.id.qmui_bind);
        assertEquals("支付宝张三", text(ali, R.id.tv_name));
        // the Alipay bind keeps the Alipay name, and leaves the WeChat one
        assertEquals("支付宝张三", BaseApplication.getInstance().getUserStorage().getUser().getAliname());
        assertEquals("微信张三", BaseApplication.getInstance().getUserStorage().getUser().getWeixinname());

        // the withdrawal to the bound Alipay account goes through
        Activity two = open(ARouter.getInstance().build("/mine/MoneyputTwoActivity").withString("amount", "520.50").withInt("mType", 0));
        assertEquals("已绑定", text(two, R.id.tv_gobind));
        type(two, R.id.ed_number, "1");
        click(two, R.id.qmui_submit);
        assertEquals("正在处理", ShadowToast.getTextOfLatestToast());
    }
}
