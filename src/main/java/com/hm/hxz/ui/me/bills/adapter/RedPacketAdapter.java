/*
 * Lists red packet records in either sent or received mode, chosen once in the constructor. The
 * mode decides which type 2 layout is registered and which bind method fills each row, so the two
 * always match.
 */
package com.hm.hxz.ui.me.bills.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedPacketListInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class RedPacketAdapter extends BillBaseAdapter {

    // 1 lists sent red packets, anything else lists received ones
    private int sendMode;

    /**
     * The layout is registered once here, so changing the mode needs a new adapter.
     */
    public RedPacketAdapter(int sendMode, List<BillItemEntity> data) {
        super(data);
        this.sendMode = sendMode;
        if (sendMode == 1) {
            addItemType(2, R.layout.list_red_packet_hxz_send_item);
        } else {
            addItemType(2, R.layout.list_red_packet_hxz_receive_item);
        }
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {
        RedPacketListInfo.RedPacketInfo info = item.mRedPacketInfo;
        if (sendMode == 1) {
            bindSendItem(helper, info);
        } else {
            bindReceiveItem(helper, info);
        }
    }

    private void bindSendItem(BaseViewHolder helper, RedPacketListInfo.RedPacketInfo info) {
        // A type 2 sent packet is a refund and is shown as a gain, such as +8. Any other type
        // shows its type name and is shown as a loss, such as -8.
        if (info.getType() == 2) {
            helper.setText(R.id.tv_desc, "红包返还")
                    .setText(R.id.tv_amt, "+" + info.getPacketMoney());
        } else {
            helper.setText(R.id.tv_desc, info.getTypeName())
                    .setText(R.id.tv_amt, "-" + info.getPacketMoney());
        }
        helper.setText(R.id.tv_date, TimeUtils.format2(info.getRecordTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    private void bindReceiveItem(BaseViewHolder helper, RedPacketListInfo.RedPacketInfo info) {
        // Received rows show the diamond count, not the packet money, along with the sender's
        // nickname.
        helper.setText(R.id.tv_desc, info.getTypeName())
                .setText(R.id.tv_amt, "+" + info.getDiamondNum())
                .setText(R.id.tv_send_name, "送礼人：" + info.getSendNickName())
                .setText(R.id.tv_date, TimeUtils.format2(info.getRecordTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
