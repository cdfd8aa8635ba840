/*
 * Sends the trimmed search text to the room core and lists the rooms it reports back, one text row
 * each; tapping a row opens that room. The answer arrives later through the onSearchRoom core
 * event, not as a return value. The RoomInfo list is kept in step with the adapter's rows, so a
 * row's position picks the matching room.
 */
package com.hm.hxz.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen (users and rooms): the server's room search matches a room's number or title and its
 * owner's number or nick; a tapped result opens that room.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Holds the rooms in the same order as the adapter's rows, so row i maps to rooms.get(i).
     */
    private final List<RoomInfo> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        setContentView(R.layout.activity_hxz_search);
        EditText input = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            String key = input.getText().toString().trim();
            // A blank or whitespace-only key sends no request.
            if (!key.isEmpty()) {
                CoreManager.getCore(IRoomCore.class).roomSearch(key);
            }
        });
        ListView list = findViewById(R.id.lv_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Looks the room up by position, which relies on rooms and the adapter holding the same
        // entries in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> AVRoomActivity.start(this, rooms.get(position).getUid()));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onSearchRoom(List<RoomInfo> found) {
        // Both lists are cleared first, so an empty result also removes the previous results.
        rooms.clear();
        adapter.clear();
        if (found == null || found.isEmpty()) {
            toast("没有找到相关房间");
            return;
        }
        rooms.addAll(found);
        for (RoomInfo room : found) {
            // A room titled "Chat" with number 1234 shows as "Chat  ID: 1234".
            adapter.add(room.getTitle() + "  ID: " + room.getErbanNo());
        }
    }
}
