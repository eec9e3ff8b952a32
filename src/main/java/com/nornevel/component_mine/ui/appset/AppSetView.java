/*
 * Adds no methods, so its screen needs only the base view contract.
 */
package com.nornevel.component_mine.ui.appset;

import com.prinelio.base_code.base.inter.IBaseView;

public interface AppSetView extends IBaseView {
}
