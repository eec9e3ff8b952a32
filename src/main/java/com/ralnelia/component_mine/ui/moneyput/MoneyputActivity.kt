/*
 * Shows three payout-method rows and, when the launching intent carries the extra "type" equal to
 * 1, opens the MoneyputTwoActivity route with the received amount and a method index.
 * getIntentData reads the amount and title from rootBundle, and initView looks up the rows.
 * initViews hides the first two rows, and initListener attaches the click handlers. A row field
 * still null when initListener runs just gets no listener, because every access goes through a
 * safe call.
 */
package com.ralnelia.component_mine.ui.moneyput

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_mine.R
import com.nornevel.component_mine.bean.event.MoneyChage
import com.prinelio.base_code.base.ui.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mine/MoneyputActivity")
class MoneyputActivity : BaseActivity() {

    /**
     * These stay null until initView finds them; a view id missing from the layout silently drops
     * its listener and visibility change.
     */
    private var aliLayout: RelativeLayout? = null
    private var wxLayout: RelativeLayout? = null
    private var bankLayout: RelativeLayout? = null
    /**
     * Falls back to "0" when the bundle has no "amount"; other code can read it, but only
     * getIntentData writes it.
     */
    var amount = "0"
        private set


    override fun getIntentData() {
        amount = rootBundle.getString("amount", "0")
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_put
    }

    override fun initListener() {
        aliLayout?.setOnClickListener(View.OnClickListener {
            // The check reads the intent's extras, not rootBundle; a missing extra gives 0, so
            // taps do nothing unless the caller passed type 1.
            if (intent.getIntExtra("type", 0) == 1) {
                // The index is 0 here and 1 and 2 in the rows below; the next screen uses it to
                // pick the icon, the binding route and the withdrawal type.
                ARouter.getInstance().build("/mine/MoneyputTwoActivity")
                    .withString("amount", amount)
                    .withInt("mType", 0)
                    .navigation()
            }
        })
        wxLayout?.setOnClickListener(View.OnClickListener {
            if (intent.getIntExtra("type", 0) == 1) {
                ARouter.getInstance().build("/mine/MoneyputTwoActivity")
                    .withString("amount", amount)
                    .withInt("mType", 1)
                    .navigation()
            }
        })
        bankLayout?.setOnClickListener(View.OnClickListener {
            if (intent.getIntExtra("type", 0) == 1) {
                ARouter.getInstance().build("/mine/MoneyputTwoActivity")
                    .withString("amount", amount)
                    .withInt("mType", 2)
                    .navigation()
            }
        })
    }

    override fun getTitleText(): String {
        // With no "title" in the bundle the title is empty.
        return rootBundle.getString("title", "")
    }

    /**
     * Returns null, so this screen has no target view for loading or error overlays.
     */
    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initView() {
        aliLayout = findViewById(R.id.re_ali)
        wxLayout = findViewById(R.id.re_wx)
        bankLayout = findViewById(R.id.re_bank)
    }

    override fun initViews() {
        EventBus.getDefault().unregister(this)
        // Only the bank row stays visible, so mType 2 is the only index a user can send from this
        // screen.
        aliLayout?.visibility = View.GONE
        wxLayout?.visibility = View.GONE

    }

    override fun loadData(savedInstanceState: Bundle?) {

    }

    override fun getTitleType(): Int {
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: MoneyChage) {

    }
}
