/*
 * Wraps one tier's list of first-charge rewards. The list is stored and returned by reference and
 * stays null until set.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_core.bean.party.FirstPayListBean;

import java.util.List;

/**
 * One tier of the first-charge offer: the rewards it grants, in detailList.
 */
public class FirstPayConfig {
    private List<FirstPayListBean> detailList;

    public List<FirstPayListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<FirstPayListBean> detailList) {
        this.detailList = detailList;
    }
}
