/*
 * Bottom dialog that lists room function entries and reports the one tapped. The caller sets the
 * room mode and the three switch states, then calls loadFunctions. That method asks
 * RoomFunctionProvider for the enum list for this room type and mode, turns each value into a
 * bean, and hands the list to RoomFunctionAdapter. Tapping an entry passes its bean to the
 * FunctionClickListener and closes the dialog.
 */
package com.hm.hxz.room.avroom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间更多功能弹窗
 */
public class RoomFunctionDialog extends Dialog implements OnItemClickListener {
    /**
     * 开关打开
     */
    public static int STATE_ON = 1;
    /**
     * 开关关闭
     */
    public static int STATE_OFF = 0;
    /**
     * 开关未设置
     */
    public static int STATE_UNSET = -1;

    private Context context;
    private FunctionClickListener clickListener;
    private RecyclerView recyclerView;
    private RoomFunctionAdapter adapter;
    private RoomFunctionEnum functions[];
    /**
     * Starts at -1, which matches no case in the provider's menu builders. Without setRoomMode the
     * dialog shows the short default menu: report, minimize, dressing and red packet.
     */
    private int roomMode = -1;
    private int publicSwitch;
    private int vehicleSwitch;
    private int giftSwitch;
    //房间类型
    private int roomType;
    private RoomFunctionProvider provider;

    public RoomFunctionDialog(Context context, int roomType) {
        super(context, R.style.GiftBottomSheetDialog);
        this.context = context;
        this.roomType = roomType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hxz_room_function);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_bottom_function);
        adapter = new RoomFunctionAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public void setPublicSwitch(int publicSwitch) {
        this.publicSwitch = publicSwitch;
    }

    public void setVehicleSwitch(int vehicleSwitch) {
        this.vehicleSwitch = vehicleSwitch;
    }

    public void setGiftSwitch(int giftSwitch) {
        this.giftSwitch = giftSwitch;
    }

    /**
     * Needs the adapter from initViews, which exists only after onCreate, and Android runs
     * onCreate on the first show() or create(). Call this after that and after the setters,
     * because it reads their current values. A null or empty result leaves the previous list in
     * place.
     */
    public void loadFunctions() {
        if (provider == null) {
            provider = new RoomFunctionProvider();
        }
        functions = provider.buildFunctions(roomType, roomMode, publicSwitch, vehicleSwitch, giftSwitch);
        if (functions != null && functions.length > 0) {
            List<RoomFunctionBean> list = new ArrayList<>();
            for (RoomFunctionEnum f : functions) {
                try {
                    // A bean whose title is null is left out, and an exception thrown while
                    // building a bean drops only that entry. The bean is built a second time for
                    // the add.
                    if (provider.createFunctionBean(f).getTitle() != null) {
                        list.add(provider.createFunctionBean(f));
                    }
                } catch (Exception e) {

                }

            }
            adapter.setList(list);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener is told only when one is set and the adapter has data. The dialog closes
        // after every tap either way.
        if (clickListener != null && adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            clickListener.onFunctionClick((RoomFunctionBean) adapter.getData().get(position));
        }
        dismiss();
    }

    public void setClickListener(FunctionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Exceptions from the framework dismiss are printed and not rethrown; show below does the
     * same.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FunctionClickListener {
        void onFunctionClick(RoomFunctionBean functionBean);
    }
}
