/*
 * Static registry for the chat UI. It opens sessions by starting one message activity and maps
 * custom attachment classes to their view holder classes. It also holds process-wide customization
 * and listeners that the app sets and other code reads.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the UI kit: chat sessions, the view holders of custom messages and the click listeners.
 */
public final class NimUIKit {

    /**
     * Looked up by exact attachment class, so a subclass is not matched to its parent's holder.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;

    private NimUIKit() {
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        startSession(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId, IMMessage anchor) {
        startSession(context, teamId, SessionTypeEnum.Team);
    }

    /**
     * P2P and team sessions open the same activity, which receives the id and the session type as
     * extras.
     */
    private static void startSession(Context context, String sessionId, SessionTypeEnum type) {
        Intent intent = new Intent(context, P2PMessageActivity.class)
                .putExtra(P2PMessageActivity.EXTRA_ACCOUNT, sessionId)
                .putExtra(P2PMessageActivity.EXTRA_TYPE, type);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        // Registering the same attachment class again replaces its holder.
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolder(Class<? extends MsgAttachment> attach) {
        // Null when no holder was registered for that class.
        return viewHolders.get(attach);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        // Static fields hold these values until replaced, so each setter's last value applies to
        // the whole process, and passing null clears it.
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }
}
