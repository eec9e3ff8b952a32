/*
 * Handles taps on child views inside list rows: only a child with id nineGrid reacts, by showing a
 * toast, and every other child id is ignored.
 */
package com.prinelio.component_tree

import android.view.View

import com.nornevel.component_home.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.utils.ToastUtils

internal object ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        when (view.getId()) {
            R.id.nineGrid -> ToastUtils.showToast("")
        }
    }
}
