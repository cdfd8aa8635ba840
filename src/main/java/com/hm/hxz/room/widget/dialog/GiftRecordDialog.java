/*
 * Creates its RoomGiftRecordAdapter in the constructor, so setRecords works even before the dialog
 * is shown. On creation it puts a vertical list of the records in a bottom sheet that is half the
 * screen high. Tapping a sender parses the account as a uid, asks LiveEventBusUtils to show that
 * user's profile dialog, and then closes this dialog.
 */
package com.hm.hxz.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.room.avroom.adapter.RoomGiftRecordAdapter;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.util.util.DensityUtils;

import java.util.List;

/**
 * The room's gift records, newest as given; tapping a sender opens their profile card.
 */
public class GiftRecordDialog extends AppCompatDialog {
    private final RoomGiftRecordAdapter adapter;

    public GiftRecordDialog(Context context) {
        super(context);
        adapter = new RoomGiftRecordAdapter(context);
        adapter.setListener(account -> {
            // The adapter passes the account as a string, and only a numeric one can become a uid.
            try {
                LiveEventBusUtils.showUserDataDialog(Long.parseLong(account));
            } catch (NumberFormatException e) {
                // A non-numeric account opens nothing, and the dialog stays open.
                return;
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        Window window = getWindow();
        if (window != null) {
            // The height is half the screen height in pixels; for example, a 2000 px screen gives
            // 1000 px.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(getContext()) / 2);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setRecords(List<ChatRoomMessage> records) {
        // Records go to the adapter in the order given; this dialog does not sort them.
        adapter.setMessages(records);
    }
}
