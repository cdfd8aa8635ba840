/*
 * Shows the sender's avatar, nickname and message from a SendRedEnvelopeBean taken from the
 * arguments. Tapping the grab button sends one robPacket request, with the current user's uid and
 * ticket plus the packet and room ids. The robbing flag blocks repeat taps while that request is
 * pending. When the server replies, the dialog reports a successful grab to the listener or shows
 * the error as a toast, then dismisses. onDismiss always tells the listener, so after a successful
 * grab the listener hears onRobSucceeded first and then onDismissed. If the request itself fails,
 * the dialog stays open for another try.
 */
package com.hm.hxz.room.game.redpacket.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.util.util.ToastHelper;

/**
 * The grab dialog of a room red packet: the sender and their words, and the button that grabs it.
 */
public class RobRedEnvelopeDialog extends BaseDialogFragment {
    /**
     * Lets callers write Companion.newInstance; it only forwards to the static factory.
     */
    public static final Companion Companion = new Companion();
    private static final String KEY_IS_RESULT = "isResult";
    private static final String KEY_BEAN = "redEnvelope";

    private SendRedEnvelopeBean redEnvelope;
    /**
     * The listener lives only in this field and not in the arguments, so a dialog recreated by the
     * system has none until setRobResultListener is called again.
     */
    private RobResultListener robResultListener;
    /**
     * True from the tap until either callback runs; rob returns early while it is set.
     */
    private boolean robbing;

    public static RobRedEnvelopeDialog newInstance(boolean isResult, @Nullable SendRedEnvelopeBean bean) {
        RobRedEnvelopeDialog dialog = new RobRedEnvelopeDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_RESULT, isResult);
        // The bean may be null. In that case the sender views keep their layout defaults and
        // tapping grab does nothing.
        args.putSerializable(KEY_BEAN, bean);
        dialog.setArguments(args);
        return dialog;
    }

    public void setRobResultListener(RobResultListener listener) {
        this.robResultListener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "RobRedEnvelopeDialog");
    }

    public void show2(FragmentManager fragmentManager) {
        showDialog(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the inflated layout's own artwork
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_hxz_main_red_envelope, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The bean is read again from the arguments on every view creation, so it survives
            // recreation even though the listener does not.
            redEnvelope = (SendRedEnvelopeBean) getArguments().getSerializable(KEY_BEAN);
        }
        if (redEnvelope != null) {
            ImageLoader2.loadImage(getContext(), redEnvelope.getSendAvatar(), (ImageView) view.findViewById(R.id.civ_send_avatar));
            ((TextView) view.findViewById(R.id.tv_send_nick)).setText(redEnvelope.getSendNick());
            ((TextView) view.findViewById(R.id.tv_send_content)).setText(redEnvelope.getPacketDesc());
        }
        view.findViewById(R.id.iv_rob_red_envelope).setOnClickListener(v -> rob());
    }

    private void rob() {
        if (redEnvelope == null || robbing) {
            return;
        }
        robbing = true;
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        java.util.Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("packetId", String.valueOf(redEnvelope.getPacketId()));
        params.put("roomUid", String.valueOf(redEnvelope.getRoomUid()));
        HttpCallbacks.getInstance().request(UriProvider.RedPacket.robPacket(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>>() {
                    @Override
                    public void onResponse(ServiceResult<RedEnvelopeRecordBean> response) {
                        robbing = false;
                        if (response != null && response.isSuccess()) {
                            if (robResultListener != null) {
                                robResultListener.onRobSucceeded(response.getData());
                            }
                        } else {
                            ToastHelper.showShort(response == null ? "数据异常" : response.getErrorMessage());
                        }
                        // Dismisses after every reply, successful or not, which in turn fires
                        // onDismiss and the listener's onDismissed.
                        dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Clearing the flag without dismissing lets the user tap grab again after
                        // a network error.
                        robbing = false;
                        ToastHelper.showShort(e.getMessage());
                    }
                });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (robResultListener != null) {
            robResultListener.onDismissed();
        }
    }

    /**
     * The callers name the two events in two ways: onRobSucceeded / onShowDetail for a packet
     * grabbed, onDismissed / onDismiss for the dialog gone. Each first name hands on to the second.
     */
    public interface RobResultListener {
        /**
         * All four defaults are safe to leave alone. An implementer who overrides a first name and
         * does not call the second cuts the chain at that point.
         */
        default void onRobSucceeded(RedEnvelopeRecordBean bean) {
            onShowDetail(bean);
        }

        default void onShowDetail(RedEnvelopeRecordBean bean) {
        }

        default void onDismissed() {
            onDismiss();
        }

        default void onDismiss() {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public RobRedEnvelopeDialog newInstance(boolean isResult, @Nullable SendRedEnvelopeBean bean) {
            return RobRedEnvelopeDialog.newInstance(isResult, bean);
        }
    }
}
