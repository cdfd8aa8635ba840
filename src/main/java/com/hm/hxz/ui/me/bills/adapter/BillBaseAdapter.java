/*
 * Base list adapter for the bill screens. The list library calls convert for each row; it casts
 * the element to BillItemEntity and dispatches on its item type. Type 1 rows are date titles, and
 * their layout is registered here. Each subclass registers its own type 2 layout in its
 * constructor and fills those rows in convertContent.
 */
package com.hm.hxz.ui.me.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter implements LoadMoreModule {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires every list element to be a BillItemEntity; any other element throws
        // ClassCastException.
        dispatchItem(helper, (BillItemEntity) item);
    }

    public BillBaseAdapter(List data) {
        super(data);
        addItemType(1, R.layout.list_hxz_income_gift_title);
    }

    // item type 1 is a date title row, item type 2 is a content row
    protected void dispatchItem(BaseViewHolder helper, BillItemEntity item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                // item.time must hold a decimal number, or Long.parseLong throws
                // NumberFormatException; the title shows only the year-month-day part.
                helper.setText(R.id.tv_date, TimeUtils.format2(Long.parseLong(item.time), "yyyy-MM-dd"));
                break;
            case 2:
                convertContent(helper, item);
                break;
            // Rows of any type other than 1 or 2 are left unbound.
            default:
                break;
        }
    }


    public abstract void convertContent(BaseViewHolder helper, BillItemEntity item);


}
