/*
 * Shows the followed users by hosting the messages fragment in the content area and switching it
 * to the contacts page. A fragment lifecycle callback waits for the contacts fragment to resume,
 * sets both view pagers to index 1, then unregisters itself. It is registered before the commit.
 * Both steps run only on a first creation; after a restore the fragment manager brings the
 * fragments back itself.
 */
package com.hm.hxz.ui.message.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.ui.message.fragment.ContactsFragment;
import com.hm.hxz.ui.message.fragment.MsgFragment;
import com.hm.yuanwei.R;

/**
 * The list of the users one follows. AttentionFragment reports its count to the contacts page of
 * the messages fragment it sits in, so this screen hosts that page, opened on the following tab.
 */
public class AttentionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");
        if (savedInstanceState == null) {
            // The true argument makes the callback also see nested fragments. The contacts
            // fragment is one of them, sitting inside the messages fragment's pager.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    // Turned once the messages page has placed both its pages, so the contacts page
                    // keeps its place (index 1) among them.
                    if (f instanceof ContactsFragment) {
                        ((ViewPager) f.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
                        ((ViewPager) f.getParentFragment().getView().findViewById(R.id.viewpager)).setCurrentItem(1);
                        // Unregistering after the first match stops later resumes from forcing the
                        // pages back to index 1.
                        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }, true);
            // The commit comes after the registration, so the callback is in place before any
            // fragment resumes.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MsgFragment()).commit();
        }
    }
}
