/*
 * Lets the user pick hobby labels and returns the choice as one comma-separated string. The caller
 * passes the current selection under "data". initData records how many hobbies that selection
 * holds in UserInfoModifyActivity.hobbySelectedCount and asks the presenter for the hobby groups.
 * showHobbyList then builds one HobbyLabelView per group. The toolbar's right button collects the
 * picks from every view, updates the shared count and returns the picks under the same "data" key
 * with RESULT_OK.
 */
package com.hm.hxz.ui.me.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.widget.HobbyLabelView
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_framework.util.util.ChunkedLog
import kotlinx.android.synthetic.main.hxz_activity_hobby_label.*

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class HobbyLabelActivity : BaseMvpActivity<ProfileView, UserDetailPresenter>(), ProfileView {
    private var context: Context? = null
    // Kept in display order so submitSelection can read the picks back from every group.
    private val labelViews = ArrayList<HobbyLabelView>()
    // The selection as received; each new label view is given it when built.
    private var selectedHobbies: String = ""

    companion object Navigator {

        fun startForResult(mActivity: Activity, requestCode: Int, hobbyStr: String) {
            val intent = Intent(mActivity, HobbyLabelActivity::class.java)
            intent.putExtra("data", hobbyStr)
            mActivity.startActivityForResult(intent, requestCode)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_hobby_label)
        initData()
    }

    private fun initData() {
        context = this
        back(appToolBar)
        appToolBar.setOnRightBtnClickListener { submitSelection() }
        selectedHobbies = intent.getStringExtra("data").toString()
        // Store the number of currently selected hobbies
        if (selectedHobbies.isNotEmpty()) {
            val split = selectedHobbies.split(",")
            UserInfoModifyActivity.hobbySelectedCount = split.size
        } else {
            UserInfoModifyActivity.hobbySelectedCount = 0
        }
        mvpPresenter.loadHobbies()
    }

    private fun submitSelection() {
        // Reset first so that an empty selection leaves the count at 0.
        UserInfoModifyActivity.hobbySelectedCount = 0
        val sb = StringBuilder()
        labelViews.forEach {
            it.getSelectData().forEach { info ->
                sb.append(info.getValue()).append(",")
            }
        }
        if (sb.isNotEmpty()) {
            // Every value was followed by a comma, so the last one is dropped: picks x and y build
            // "x,y," then "x,y", giving a count of 2.
            sb.deleteCharAt(sb.length - 1)
            val split = sb.toString().split(",")
            UserInfoModifyActivity.hobbySelectedCount = split.size
        }
        ChunkedLog.debugChunked("HobbyLabelActivity", sb.toString())
        setResult(Activity.RESULT_OK, Intent().putExtra("data", sb.toString()))
        finish()
    }

    override fun showHobbyList(result: List<HobbyListInfo>) {
        // With no groups, nothing is added and the page stays empty.
        if (result.isEmpty()) return
        result.forEach {
            val labelView = HobbyLabelView(this)
            ll_content.addView(labelView)
            labelViews.add(labelView)
            labelView.setData(it, selectedHobbies)
        }
    }

    override fun showWarning(warningMsg: String?) {
        toast(warningMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references once the activity is gone.
        labelViews.clear()
    }

}
