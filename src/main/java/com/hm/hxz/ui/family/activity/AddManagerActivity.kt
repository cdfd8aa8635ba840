/*
 * Lets a user search for family members by an entered number, list the results, and promote one
 * after confirming in a dialog. The search button sends familyId and the trimmed text to the
 * presenter's loadManagers. onManagersLoaded refills the shared members list and shows either the
 * list or the empty text. Tapping add on a row records selectedPosition and opens SureDialog.
 * Confirming calls promoteMember, and onRoleChanged then marks the row at selectedPosition and
 * redraws only that row.
 */
package com.hm.hxz.ui.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.family.presenter.FamilyDetailPresenter
import com.hm.hxz.family.presenter.FamilyDetailView
import com.hm.hxz.ui.family.adapter.AddManagerAdapter
import com.hm.hxz.ui.me.guild.dialog.SureDialog
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.family.ManagerInfo
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 设置管理员
 */
@CreatePresenter(presenterClass = FamilyDetailPresenter::class)
class AddManagerActivity : BaseMvpActivity<FamilyDetailView, FamilyDetailPresenter>(), FamilyDetailView, AddManagerAdapter.AddListener {
    /**
     * Created in initRecyclerView during onCreate; the callbacks' !! uses rely on that having run
     * first.
     */
    private var adapter: AddManagerAdapter? = null
    /**
     * Index of the row whose add button was tapped last; onRoleChanged updates this index, and a
     * reload in onManagersLoaded does not reset it.
     */
    private var selectedPosition = 0
    /**
     * One list instance is shared with the adapter; reloads clear and refill it instead of
     * replacing it.
     */
    private val members = mutableListOf<ManagerInfo>()

    /**
     * Overwritten in onCreate from the "familyId" extra and passed to every presenter call.
     */
    private var familyId = -1

    companion object {
        fun start(activity: Context, familyId: Int) {
            activity.startActivity(Intent(activity, AddManagerActivity::class.java).apply {
                putExtra("familyId", familyId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_add_manager)
        // A missing extra yields 0 here.
        familyId = intent.getIntExtra("familyId", 0)
        initRecyclerView()
        findViewById<ImageView>(ResourceIds.ViewIds.iv_add_manager_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.ViewIds.tv_search).setOnClickListener {
            val editText = findViewById<EditText>(ResourceIds.ViewIds.et_search_member)
            val number = editText.text.toString().trim()
            // Because trim runs first, whitespace-only input also shows the toast and sends no
            // request.
            if (TextUtils.isEmpty(number)) {
                ToastHelper.showShort("请输入星禾号")
                return@setOnClickListener
            }
            mvpPresenter.loadManagers(familyId, number)
        }
    }

    private fun initRecyclerView() {
        val rvContent = findViewById<RecyclerView>(ResourceIds.ViewIds.rv_member_data)
        rvContent.layoutManager = LinearLayoutManager(this)
        adapter = AddManagerAdapter(this)
        // The adapter gets the list and this activity as its add listener before it is attached to
        // the RecyclerView.
        adapter!!.setManagers(members)
        adapter!!.setAddListener(this)
        val rvContent2 = findViewById<RecyclerView>(ResourceIds.ViewIds.rv_member_data)
        rvContent2.adapter = adapter
    }

    override fun onManagersLoaded(members: List<ManagerInfo>) {
        this.members.clear()
        // A null or empty result leaves the list cleared, so the empty-state text is shown below.
        if (!ListUtils.isEmpty(members)) {
            this.members.addAll(members.toMutableList())
        }
        adapter!!.setManagers(this.members)
        // Exactly one of the list and tv_not_manager is visible: with 3 results the list shows,
        // with 0 only the text.
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_member_data).visibility = if (this.members.size > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(ResourceIds.ViewIds.tv_not_manager).visibility = if (this.members.size > 0) View.GONE else View.VISIBLE
    }

    override fun onError(msg: String?) {
        ToastHelper.showShort(msg)
    }

    override fun onRoleChanged(code: Int) {
        // The response code is ignored; the row always gets role 4, which FamilyRoles.isRoleGroupB
        // accepts.
        members!![selectedPosition].role = 4
        adapter!!.setManagers(members!!)
        // Only the promoted row is rebound, not the whole list.
        adapter!!.notifyItemChanged(selectedPosition)
    }

    override fun onAdd(position: Int, managerInfo: ManagerInfo) {
        // Saved so that onRoleChanged knows which row to update when the response arrives.
        selectedPosition = position
        val content = "是否设置【${managerInfo.nick}】为管理员 ？"
        // The position passed to the dialog comes back in onSure, but the request uses the
        // captured managerInfo instead.
        val dialog = SureDialog.newInstance(position, content, "确认设置")
        dialog.setOnSureClick(object : SureDialog.OnSureClickListener {
            override fun onSure(position: Int) {
                mvpPresenter.promoteMember(familyId, managerInfo.unionId, managerInfo.uid)
            }
        })
        dialog.show(supportFragmentManager, "GuildMainActivity")
    }

}
