package com.hm.hxz.ui.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;

/**
 * The square's page in SquareActivity: the public chat hall's messages (a PublicMessageView, which
 * follows the hall by itself) above the input row.
 */
public class SquareFragment extends BaseFragment {
    @BindView(R.id.message_view)
    FrameLayout mMessageView;
    @BindView(R.id.input_edit)
    EditText mInputEdit;
    @BindView(R.id.input_send)
    ImageView mInputSend;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.iv_invite_friends)
    ImageView ivInvite;
    private Unbinder unbinder;

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_square;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        ivInvite.setOnClickListener(v -> PageNavigator.openInvite(getContext()));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
