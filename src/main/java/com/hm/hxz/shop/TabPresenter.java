/*
 * Hands the tab list from a DressUpRepository straight back to the caller synchronously; it
 * notifies no view, so its view type is the base MvpView.
 */
package com.hm.hxz.shop;

import com.hm.hxz.model.shop.DressUpRepository;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabPresenter extends BasePresenter<MvpView> {

    private DressUpRepository repository;

    public TabPresenter() {
        this.repository = new DressUpRepository();
    }

    public List<TabInfo> getTabs() {
        if (repository != null) {
            return repository.getTabs();
        }
        return null;
    }
}
