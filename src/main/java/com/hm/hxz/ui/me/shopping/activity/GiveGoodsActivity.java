/*
 * Gives a dress-up item to a friend. onCreate reads the extras, shows the item's name and places
 * FriendListGiftFragment, whose listener sends the picked friend's uid and nickname to give. give
 * posts through DressUpRepository.giveDressUp with the type and goods id. It then toasts either
 * the success text or the server's message.
 */
package com.hm.hxz.ui.me.shopping.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.model.shop.DressUpRepository;
import com.hm.hxz.ui.me.shopping.fragment.FriendListGiftFragment;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

/**
 * Giving a dress-up item (extras: carName, goodsId, type 0 headwear / 1 car) to a friend picked
 * from the list: the item is bought for the friend (purchase with targetUid).
 */
public class GiveGoodsActivity extends BaseActivity {

    /**
     * Kept as a field so that onStart and onFriendsLoaded reload the same fragment's list.
     */
    private FriendListGiftFragment friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_give_goods);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        // Defaults to 0, so a missing type is treated as headwear, in the title and in the
        // request.
        int type = getIntent().getIntExtra("type", 0);
        toolbar.setTitle(type == 0 ? "赠送头饰" : "赠送座驾");
        back(toolbar);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("carName"));
        friends = new FriendListGiftFragment();
        // Set before the commit, so the listener is in place by the time the fragment shows its
        // list.
        friends.listener = (uid, nick) -> give(type, uid, nick);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, friends).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the friend list is read afresh each time the page shows, and again once the IM's friends are
        // loaded anew: a mutual follow made since the sign-in is listed
        friends.reloadData();
        // The result of this reload arrives as onFriendsLoaded, which reloads the list a second
        // time.
        CoreManager.getCore(IIMFriendCore.class).loadFriends();
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void onFriendsLoaded() {
        friends.reloadData();
    }

    private void give(int type, String uid, String nick) {
        // goodsId arrives as a string extra and is parsed here, when a friend is picked, not in
        // onCreate.
        int goodsId = Integer.parseInt(getIntent().getStringExtra("goodsId"));
        new DressUpRepository().giveDressUp(type, goodsId, uid, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject result) {
                // Only code 200 counts as success and shows "已赠送给" plus the nickname; any other
                // code shows the reply's message.
                toast(result.intOrMinusOne("code") == 200 ? "已赠送给" + nick : result.stringOrEmpty("message"));
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }
}
