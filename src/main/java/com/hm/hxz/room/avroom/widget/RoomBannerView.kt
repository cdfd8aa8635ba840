/*
 * Shows up to two banner carousels of ActionDialogInfo items in a room and routes their page
 * clicks. setBannerData splits the list by columnNum and refreshes each banner that has items. It
 * hides empty banners, and hides the whole view for a null or empty list. The first call after
 * construction or detach binds both banners to the host fragment's lifecycle and builds them. That
 * fragment then supplies the child FragmentManager for the dialogs opened on click. A click
 * compares skipUrl with three fixed keys for in-room dialogs and opens any other value in the web
 * view activity.
 */
package com.hm.hxz.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.hm.hxz.room.avroom.adapter.RoomBannerAdapter
import com.hm.hxz.room.game.fiveLuckyStars.FiveLuckyStarsDialog
import com.hm.hxz.room.game.starwish.WishMainDialog
import com.hm.hxz.ui.me.dialog.FirstPayDialog
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.FirstPayBean
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.utils.BannerUtils
import java.util.Calendar

class RoomBannerView : FrameLayout {
    /**
     * Set by setupBanners and cleared on detach. While it is non-null, setup is skipped; after a
     * detach the next setBannerData repeats setup on the same banners.
     */
    private var fragment: Fragment? = null

    private lateinit var mBanner1: BannerViewPager<ActionDialogInfo>
    private lateinit var mBanner2: BannerViewPager<ActionDialogInfo>

    //五宫格地址
    private val fiveLuckyStarsSkipUrl = "wufuxing"

    //许愿
    private val wishSkipUrl = "starWish"

    //首充
    private val firstChargeSkipUrl = "firstcharge"
    /**
     * Click listeners index these lists by page position, so they are refilled in the same call
     * that refreshes the banners.
     */
    private var banner1Items = mutableListOf<ActionDialogInfo>()
    private var banner2Items = mutableListOf<ActionDialogInfo>()

    constructor(context: Context) : super(context) {
        initBanners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBanners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBanners()
    }

    /**
     * Only inflates and finds the banners. They stay unconfigured until setBannerData supplies a
     * fragment.
     */
    private fun initBanners() {
        LayoutInflater.from(context).inflate(R.layout.view_hxz_room_banner, this)
        mBanner1 = findViewById(R.id.banner_view1)
        mBanner2 = findViewById(R.id.banner_view2)
    }

    private fun setupBanners(hostFragment: Fragment) {
        // Setup runs once per attachment, so repeated data updates don't re-create the banners.
        if (fragment != null) {
            return
        }
        fragment = hostFragment
        mBanner1.setIndicatorMargin(BannerUtils.dp2px(2f), 0, BannerUtils.dp2px(2f), BannerUtils.dp2px(2f))
        mBanner1.setAdapter(RoomBannerAdapter())
        mBanner1.setLifecycleRegistry(fragment!!.lifecycle)
        mBanner1.setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
            override fun onPageClick(view: View?, position: Int) {
                onBannerClick(banner1Items[position])
            }
        })
        // create() builds the banner from the adapter, margins, lifecycle and listener set above,
        // so those calls come first.
        mBanner1.create()

        mBanner2.setAdapter(RoomBannerAdapter())
        mBanner2.setIndicatorMargin(BannerUtils.dp2px(2f), 0, BannerUtils.dp2px(2f), BannerUtils.dp2px(2f))
        mBanner2.setLifecycleRegistry(fragment!!.lifecycle)
        mBanner2.setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
            override fun onPageClick(view: View?, position: Int) {
                onBannerClick(banner2Items[position])
            }
        })
        mBanner2.create()
    }

    /**
     * The fragment argument is used only on the first call after construction or detach; later
     * calls keep the stored one.
     */
    fun setBannerData(fragment: Fragment, list: List<ActionDialogInfo>?) {
        setupBanners(fragment)

        // Both lists are cleared and refilled on each call, so they hold only the latest items.
        if (!ListUtils.isEmpty(list)) {
            visibility = View.VISIBLE
            banner1Items.clear()
            banner2Items.clear()

            for (i in 0 until list!!.size) {
                // For example, columnNum values 1, 2, 0 put items 0 and 2 in the first banner and
                // item 1 in the second.
                if (list[i].columnNum == 2) {
                    banner2Items.add(list[i])
                } else {
                    banner1Items.add(list[i])
                }
            }
            // A banner is refreshed only when it has items. An empty one is hidden and keeps its
            // older pages.
            if (banner1Items.size > 0) {
                mBanner1.refreshData(banner1Items)
                mBanner1.visibility = VISIBLE
            } else {
                mBanner1.visibility = GONE
            }

            if (banner2Items.size > 0) {
                mBanner2.refreshData(banner2Items)
                mBanner2.visibility = VISIBLE
            } else {
                mBanner2.visibility = GONE
            }
        } else {
            banner1Items.clear()
            banner2Items.clear()
            visibility = View.GONE
        }
    }

    private fun onBannerClick(info: ActionDialogInfo) {
        if (fiveLuckyStarsSkipUrl == info.skipUrl) {
            FiveLuckyStarsDialog.create()
                .showDialog(fragment!!.childFragmentManager)
        } else if (wishSkipUrl == info.skipUrl) {
            WishMainDialog.createInstance()
                .show(fragment!!.childFragmentManager, "WishMainDialog")
        } else if (firstChargeSkipUrl == info.skipUrl) {
            // The first-charge dialog gets the current day of month, an empty FirstPayBean, the
            // logged-in uid and the "room" source.
            val day: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            val bean: FirstPayBean = FirstPayBean()

            val myUid =
                CoreManager.getCore(IAuthCore::class.java).currentUid.toString()

            FirstPayDialog(bean, myUid, day, "room")
                .showDialog(fragment!!.childFragmentManager)
        } else {
            // Any skipUrl that matches none of the three keys is passed unchanged to the web view
            // activity.
            context.let {
                CommonWebViewActivity.start(context, info.skipUrl)
            }
        }
    }

    /**
     * Clearing the fragment lets the next setBannerData call bind to whatever fragment hosts the
     * view then.
     */
    override fun onDetachedFromWindow() {
        fragment = null
        super.onDetachedFromWindow()
    }
}
