package com.hm.hxz.room.avroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseFragment;

/**
 * The room's online user list, shown inside a list dialog; the host closes itself through
 * {@link OnlineUserListener#onClose()}.
 */
public class OnlineUserFragment extends BaseFragment {
    private OnlineUserListener listener;
    private RecyclerView recyclerView;

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    /** Closes the host, e.g. when the room the list belongs to has closed. */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public interface OnlineUserListener {
        void onClose();
    }
}
