/*
 * Bottom-sheet dialog listing the users waiting for a mic, ordered by each entry's "time" value.
 * onCreate stretches the window to fill the screen, binds views and fills the list from
 * AvRoomDataManager's mMicInListMap. It then registers with CoreManager, so queue-change events
 * rebuild the list and a dismiss event closes the dialog, until the window detaches. The submit
 * button and each row's up button report to a MicInListListener set by the caller; with none set
 * they do nothing.
 */
package com.hm.hxz.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hm.hxz.room.avroom.adapter.CPMicInListAdapter;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.FileLogger;
import com.pelridor.xchat_framework.util.util.ToastHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class CPMicInListDialog extends BottomSheetDialog {
    private final String TAG = "CPMicInListDialog";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.bt_submit)
    Button btnSubmit;

    /**
     * Used only for sorting, and cleared and refilled on each refresh. Its comparator never
     * returns 0, so entries with equal times are all kept.
     */
    private TreeSet<SafeJsonObject> sortedMicSet;
    List<SafeJsonObject> micList = new ArrayList<>();

    private CPMicInListAdapter adapter;
    private Context context;
    public MicInListListener listener;

    public CPMicInListDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        sortedMicSet = new TreeSet<>((safeJsonObject, t1) -> compareByTime(safeJsonObject, t1));
    }

    /**
     * Orders by ascending "time"; entries without that key read as -1 and sort first. Equal times
     * return -1, so the entry added later lands before the earlier one.
     */
    private static int compareByTime(SafeJsonObject o1, SafeJsonObject o2) {
        if (o1.longOrMinusOne("time") > o2.longOrMinusOne("time")) {
            return 1;
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_mic_in_list_hxz);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Binding must follow setContentView so the ids resolve. refreshList runs after bindViews
        // because it needs the adapter, title and button.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        bindViews();
        refreshList();
        // Registered after the first fill, and removed in onDetachedFromWindow.
        CoreManager.addClient(this);
    }

    private void bindViews() {
        // Room owners get no join or cancel button.
        btnSubmit.setVisibility(AvRoomDataManager.get().isRoomOwner() ? View.GONE : View.VISIBLE);
        btnSubmit.setOnClickListener(view -> onSubmitClick(view));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        adapter = new CPMicInListAdapter(micList);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));
        recyclerView.setAdapter(adapter);
    }

    private void onSubmitClick(View view) {
        if (listener != null) {
            // The same button cancels when the current user is already queued and joins otherwise.
            // refreshList sets its text to match.
            if (AvRoomDataManager.get().checkInMicInlist()) {
                listener.onCancelMic();
            } else {
                listener.onJoinMic();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.btn_up) {
            if (listener != null) {
                List<SafeJsonObject> data = baseQuickAdapter.getData();
                SafeJsonObject info = data.get(i);
                // The "account" int is widened to long for onMicUp; a missing key passes -1.
                listener.onMicUp(info.intOrMinusOne("account"));
            }
        }
    }

    /**
     * Reads the manager's shared map and membership flag on every call. For example, map values
     * with times 30, 10 and 20 give a list ordered 10, 20, 30 and the title "排麦人数 3". micList is
     * replaced by a new list each time, not cleared in place.
     */
    public void refreshList() {
        SparseArray<SafeJsonObject> mMicInListMap = AvRoomDataManager.get().mMicInListMap;
        boolean checkInMicInlist = AvRoomDataManager.get().checkInMicInlist();
        btnSubmit.setText(checkInMicInlist ? "取消排麦" : "排麦");
        sortedMicSet.clear();
        for (int i = 0; i < mMicInListMap.size(); i++) {
            SafeJsonObject info = mMicInListMap.valueAt(i);
            sortedMicSet.add(info);
        }
        List<SafeJsonObject> tmpList = new ArrayList<>();
        Iterator iterator = sortedMicSet.iterator();
        while (iterator.hasNext()) {
            SafeJsonObject obj = (SafeJsonObject) iterator.next();
            tmpList.add(obj);
        }
        micList = tmpList;
        tvTitle.setText("排麦人数 " + micList.size());
        if (adapter != null) {
            adapter.setList(micList);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
    }

    /**
     * Runs on each queue change reported through CoreManager, rebuilding the list from the
     * manager's map.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        FileLogger.log(TAG, "onMicInListChange()");
        refreshList();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInListDismiss(String hint) {
        // The toast is shown only for a non-empty hint; the dialog closes either way.
        if (!TextUtils.isEmpty(hint)) {
            ToastHelper.showShort(hint);
        }
        dismiss();
    }

    @Override
    public void show() {
        // Exceptions from the framework show are printed and swallowed instead of reaching the
        // caller; dismiss below does the same.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(MicInListListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the dialog's three actions. onMicUp receives the chosen queued entry's
     * account.
     */
    public interface MicInListListener {
        void onJoinMic();

        void onMicUp(long uid);

        void onCancelMic();
    }
}
