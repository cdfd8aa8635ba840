/*
 * Marker view contract that adds no callbacks beyond the base MVP view.
 */
package com.hm.hxz.contract;

import com.pelridor.erban.libcommon.base.MvpView;

public interface PlainView extends MvpView {

}
