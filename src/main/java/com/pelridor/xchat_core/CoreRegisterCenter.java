/*
 * Binds each core service interface of the app to its implementing class in the framework's
 * CoreManager registry, in one static pass. Every binding goes through the same guard: CoreManager
 * is asked whether the interface already has an entry, and only when it reports none is the
 * interface-to-class pair registered. That registry is the only state touched, since the class
 * keeps no fields of its own.
 */
package com.pelridor.xchat_core;

import com.pelridor.xchat_core.activity.ActivityCoreImpl;
import com.pelridor.xchat_core.activity.IActivityCore;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bills.BillsCoreImpl;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.file.FileCoreImpl;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.gift.GiftCoreImpl;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.home.HomeCoreImpl;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.im.avroom.AVRoomCoreImpl;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IMFriendCoreImpl;
import com.pelridor.xchat_core.im.login.IIMLoginCore;
import com.pelridor.xchat_core.im.login.IMLoginCoreImpl;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IMMessageCoreImpl;
import com.pelridor.xchat_core.im.notification.INotificationCore;
import com.pelridor.xchat_core.im.notification.NotificationCoreImpl;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.im.room.IMRoomCoreImpl;
import com.pelridor.xchat_core.im.state.IPhoneCallStateCore;
import com.pelridor.xchat_core.im.state.PhoneCallStateCoreImpl;
import com.pelridor.xchat_core.im.sysmsg.ISysMsgCore;
import com.pelridor.xchat_core.im.sysmsg.SysMsgCoreImpl;
import com.pelridor.xchat_core.im.user.IIMUserCore;
import com.pelridor.xchat_core.im.user.IMUserCoreImpl;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_core.linked.LinkedCoreImpl;
import com.pelridor.xchat_core.msg.ImsgCore;
import com.pelridor.xchat_core.msg.MsgCoreImpl;
import com.pelridor.xchat_core.order.IOrderCore;
import com.pelridor.xchat_core.order.OrderCoreImpl;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.PayCoreImpl;
import com.pelridor.xchat_core.pk.IPkCore;
import com.pelridor.xchat_core.pk.PKCoreImpl;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerDbCore;
import com.pelridor.xchat_core.player.PlayerCoreImpl;
import com.pelridor.xchat_core.player.PlayerDbCoreImpl;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.praise.PraiseCoreImpl;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.realm.RealmCoreImpl;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.RedPacketCoreImpl;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.RoomCoreImpl;
import com.pelridor.xchat_core.room.face.FaceCoreImpl;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.game.IRoomGameCore;
import com.pelridor.xchat_core.room.game.RoomGameCoreImpl;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.room.lotterybox.LotteryBoxCoreImpl;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.ShareCoreImpl;
import com.pelridor.xchat_core.user.AppInfoImpl;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreImpl;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.IUserDbCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_core.user.UserDbCoreImpl;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreImpl;
import com.pelridor.xchat_core.withdraw.IWithdrawCore;
import com.pelridor.xchat_core.withdraw.WithdrawCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.UserCore;

/**
 * CoreManager 初始化注册
 */
public class CoreRegisterCenter {

    /**
     * Registers 36 interface-to-implementation pairs. Because each pair is guarded, calling this
     * more than once, or after other code has already registered one of these interfaces, leaves
     * existing entries as they were instead of overwriting them; only missing entries are added.
     */
    public static void registerCore() {
        // Shape of every block below: the key is the interface's Class object and the value is the
        // implementing class. The check and the register call must name the same interface, or the
        // guard would test one entry while writing another.
        if (!CoreManager.isCoreRegistered(IAuthCore.class)) {
            CoreManager.registerCoreClass(IAuthCore.class, AuthCoreImpl.class);
        }

        // ImsgCore keeps its lower-case spelling and is a separate key from IIMMessageCore further
        // down, so the two names map to two different implementation classes.
        if (!CoreManager.isCoreRegistered(ImsgCore.class)) {
            CoreManager.registerCoreClass(ImsgCore.class, MsgCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IRealmCore.class)) {
            CoreManager.registerCoreClass(IRealmCore.class, RealmCoreImpl.class);
        }

        // The IM-prefixed interfaces (login, friend, message, room, user) each get their own
        // entry, apart from similarly named cores such as IUserCore and IRoomCore.
        if (!CoreManager.isCoreRegistered(IIMLoginCore.class)) {
            CoreManager.registerCoreClass(IIMLoginCore.class, IMLoginCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IIMFriendCore.class)) {
            CoreManager.registerCoreClass(IIMFriendCore.class, IMFriendCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IIMMessageCore.class)) {
            CoreManager.registerCoreClass(IIMMessageCore.class, IMMessageCoreImpl.class);
        }

        // IUserCore and IUserDbCore are separate keys with separate implementations; registering
        // one does not satisfy the other's guard, so both checks are needed.
        if (!CoreManager.isCoreRegistered(IUserCore.class)) {
            CoreManager.registerCoreClass(IUserCore.class, UserCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IUserDbCore.class)) {
            CoreManager.registerCoreClass(IUserDbCore.class, UserDbCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IFileCore.class)) {
            CoreManager.registerCoreClass(IFileCore.class, FileCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IIMRoomCore.class)) {
            CoreManager.registerCoreClass(IIMRoomCore.class, IMRoomCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IGiftCore.class)) {
            CoreManager.registerCoreClass(IGiftCore.class, GiftCoreImpl.class);
        }
        // IFaceCore comes from the room.face package, like IRoomGameCore and ILotteryBoxCore
        // later. Each is still registered as a top-level key of its own rather than under
        // IRoomCore.
        if (!CoreManager.isCoreRegistered(IFaceCore.class)) {
            CoreManager.registerCoreClass(IFaceCore.class, FaceCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IHomeCore.class)) {
            CoreManager.registerCoreClass(IHomeCore.class, HomeCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(ISysMsgCore.class)) {
            CoreManager.registerCoreClass(ISysMsgCore.class, SysMsgCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IPraiseCore.class)) {
            CoreManager.registerCoreClass(IPraiseCore.class, PraiseCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IPlayerCore.class)) {
            CoreManager.registerCoreClass(IPlayerCore.class, PlayerCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IPlayerDbCore.class)) {
            CoreManager.registerCoreClass(IPlayerDbCore.class, PlayerDbCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IRoomCore.class)) {
            CoreManager.registerCoreClass(IRoomCore.class, RoomCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IPhoneCallStateCore.class)) {
            CoreManager.registerCoreClass(IPhoneCallStateCore.class, PhoneCallStateCoreImpl.class);
        }

        // Each block tests only its own interface, so skipping one block because it is already
        // registered never causes a neighbouring block to be skipped.
        if (!CoreManager.isCoreRegistered(IAVRoomCore.class)) {
            CoreManager.registerCoreClass(IAVRoomCore.class, AVRoomCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IIMUserCore.class)) {
            CoreManager.registerCoreClass(IIMUserCore.class, IMUserCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IOrderCore.class)) {
            CoreManager.registerCoreClass(IOrderCore.class, OrderCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(INotificationCore.class)) {
            CoreManager.registerCoreClass(INotificationCore.class, NotificationCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(AttentionCore.class)) {
            CoreManager.registerCoreClass(AttentionCore.class, AttentionCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(VersionsCore.class)) {
            CoreManager.registerCoreClass(VersionsCore.class, VersionsCoreImpl.class);
        }

        // IPayCore, IWithdrawCore, IBillsCore and IRedPacketCore each get an independent entry,
        // and a missing one is added even when the others are already present.
        if (!CoreManager.isCoreRegistered(IPayCore.class)) {
            CoreManager.registerCoreClass(IPayCore.class, PayCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IShareCore.class)) {
            CoreManager.registerCoreClass(IShareCore.class, ShareCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(ILinkedCore.class)) {
            CoreManager.registerCoreClass(ILinkedCore.class, LinkedCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IWithdrawCore.class)) {
            CoreManager.registerCoreClass(IWithdrawCore.class, WithdrawCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IBillsCore.class)) {
            CoreManager.registerCoreClass(IBillsCore.class, BillsCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IRedPacketCore.class)) {
            CoreManager.registerCoreClass(IRedPacketCore.class, RedPacketCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IActivityCore.class)) {
            CoreManager.registerCoreClass(IActivityCore.class, ActivityCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(ILotteryBoxCore.class)) {
            CoreManager.registerCoreClass(ILotteryBoxCore.class, LotteryBoxCoreImpl.class);
        }
        // UserCore is the framework-level interface imported from the coremanager package, not
        // IUserCore. It is bound to AppInfoImpl, so a lookup by UserCore and a lookup by IUserCore
        // reach different implementation classes.
        if (!CoreManager.isCoreRegistered(UserCore.class)) {
            CoreManager.registerCoreClass(UserCore.class, AppInfoImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IPkCore.class)) {
            CoreManager.registerCoreClass(IPkCore.class, PKCoreImpl.class);
        }

        // Last entry. A new core goes in as another guarded block of the same shape, with its
        // interface named in both the check and the register call.
        if (!CoreManager.isCoreRegistered(IRoomGameCore.class)) {
            CoreManager.registerCoreClass(IRoomGameCore.class, RoomGameCoreImpl.class);
        }
    }
}
