/*
 * Edits a family's introduction text. The screen opens prefilled with the "content" extra. The
 * toolbar's right title sends the edited text to the presenter's modifyDesc while a loading dialog
 * shows. Either onDescUpdated or onError dismisses that dialog. On success the returned text is
 * posted through LiveEventBusUtils.postUpdateFamilyIntroduction before the screen closes.
 */
package com.hm.hxz.ui.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.family.presenter.FamilyDescPresenter
import com.hm.hxz.family.presenter.FamilyDescView
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.utils.LiveEventBusUtils

/**
 * 家族介绍
 *
 */
@CreatePresenter(presenterClass = FamilyDescPresenter::class)
class FamilyIntroductionActivity : BaseMvpActivity<FamilyDescView, FamilyDescPresenter>(), FamilyDescView {

    /**
     * Replaced in initViews by the "familyId" extra; it stays -1 if the extra is absent.
     */
    private var familyId = -1

    companion object {
        fun start(context: Context, familyId: Int, familyIntro: String?) {
            context.startActivity(Intent(context, FamilyIntroductionActivity::class.java).apply {
                putExtra("familyId", familyId)
                putExtra("content", familyIntro)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_family_introduction)
        initViews()
    }

    private fun initViews() {
        familyId = intent.getIntExtra("familyId", -1)
        val content = intent.getStringExtra("content")
        // Null or empty content leaves the field blank; otherwise the text is filled in and the
        // cursor is placed after its last character.
        if (!TextUtils.isEmpty(content)) {
            findViewById<EditText>(ResourceIds.ViewIds.et_content).setText(content)
            findViewById<EditText>(ResourceIds.ViewIds.et_content).setSelection(content!!.length)
        }
        findViewById<AppToolBar>(ResourceIds.ViewIds.toolbar).setOnBackBtnListener {
            finish()
        }
        findViewById<AppToolBar>(ResourceIds.ViewIds.toolbar).setOnRightTitleClickListener(object : AppToolBar.OnRightTitleClickListener {
            override fun onRightTitleClickListener() {
                val description = findViewById<EditText>(ResourceIds.ViewIds.et_content).text.toString()
                // Only an exactly empty string is rejected; text of only spaces is not trimmed and
                // is submitted.
                if (description.isEmpty()) {
                    toast("家族介绍不能为空")
                    return
                }
                // The loading dialog is shown before the request, and both presenter callbacks
                // dismiss it.
                dialogManager.showLoading(this@FamilyIntroductionActivity)
                mvpPresenter.modifyDesc(familyId, description)
            }
        })
    }

    override fun onDescUpdated(familyDesc: String) {
        dialogManager.dismissLoading()
        // Posts the string the presenter returns, not the field's text, and does so before finish.
        LiveEventBusUtils.postUpdateFamilyIntroduction(familyDesc)
        finish()
    }

    override fun onError(msg: String?) {
        dialogManager.dismissLoading()
        toast(msg)
    }

}
