/*
 * Turns guild screen actions into GuildModel requests and maps each reply onto one call on the
 * attached GuildDataView. Each method hands its arguments to the matching model call, together
 * with an anonymous ResponseCallback typed to the expected ServiceResult payload. Replies mostly
 * follow one pattern: a null result or an onError call shows a fixed fallback message, an
 * unsuccessful result shows the server's errorMessage, and a successful one reaches a view method
 * specific to that request. Action methods hand back values the caller supplied, such as a list
 * position or the new name, instead of anything read from the reply.
 */
package com.hm.hxz.ui.me.guild

import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.bean.guild.GuildDataAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildDataDetailAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildInfoBean
import com.pelridor.xchat_core.bean.guild.GuildMainBean
import com.pelridor.xchat_core.bean.guild.GuildMsgAcceptBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class GuildPresenter : BasePresenter<GuildDataView>() {

    /**
     * One model is kept for the presenter's lifetime. GuildModel holds no state, so overlapping
     * requests do not interfere on this side.
     */
    private val model = GuildModel()

    fun loadUnionMembers(pageNum: Int, param: String, unionId: Int) {
        model.queryUnionMembers(pageNum, param, unionId,
                object : HttpCallbacks.ResponseCallback<ServiceResult<GuildMainBean>>() {
                    override fun onResponse(result: ServiceResult<GuildMainBean>?) {
                        // A null result is reported as a data error and returns early, so the
                        // later branches can use result without further null checks.
                        if (result == null) {
                            mMvpView.showError("数据异常")
                            return
                        }
                        if (result.isSuccess && result.data != null) {
                            // A successful response with no data reaches showError, like the
                            // load methods further down that test data first.
                            mMvpView.showMainData(result.data!!)
                        } else {
                            // The server's own errorMessage is shown as given; unlike onError, no
                            // fallback text is substituted here.
                            mMvpView.showError(result.errorMessage)
                        }
                    }

                    override fun onError(e: Exception?) {
                        // A missing exception or message is reported with the fixed message
                        // instead.
                        mMvpView.showError(e?.message ?: "数据异常")
                    }

                })
    }

    fun loadUnionMessages(pageNum: Int) {
        model.queryUnionMessages(pageNum,
                object : HttpCallbacks.ResponseCallback<ServiceResult<GuildMsgAcceptBean>>() {
                    // This override takes a non-null response, so unlike its siblings it has no
                    // null branch before testing isSuccess and data.
                    override fun onResponse(response: ServiceResult<GuildMsgAcceptBean>) {
                        if (response.isSuccess && response.data != null) {
                            mMvpView.showMsgData(response.data!!)
                        } else {
                            mMvpView.showError(response.errorMessage)
                        }
                    }

                    override fun onError(e: Exception?) {
                        mMvpView.showError(e?.message ?: "数据异常")
                    }
                })
    }

    /**
     * value is never sent to the server. The callback keeps it and hands it back with agree on
     * success, so reviewUnionMessage(3, 1, 42, 5) ends in showPairValue(1, 5).
     */
    fun reviewUnionMessage(unionId: Int, agree: Int, messageId: Int, value: Int) {
        model.reviewUnionMessage(unionId, agree, messageId,
                object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
                    override fun onResponse(result: ServiceResult<String>?) {
                        if (result == null) {
                            mMvpView.showError("数据异常")
                            return
                        }
                        // Only isSuccess is tested, because the String payload is not used.
                        if (result.isSuccess) {
                            mMvpView.showPairValue(agree, value)
                        } else {
                            mMvpView.showError(result.errorMessage)
                        }
                    }

                    override fun onError(e: Exception?) {
                        mMvpView.showError(e?.message ?: "数据异常")
                    }

                })
    }

    /**
     * removeUid goes to the server, while position stays local and is returned through showStatus
     * on success. This tells the view which entry the finished request was about.
     */
    fun removeMember(unionId: Int, removeUid: Long, position: Int) {
        model.removeMember(unionId, removeUid, object :
                HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null) {
                    mMvpView.showError("数据异常")
                    return
                }
                if (result.isSuccess) {
                    mMvpView.showStatus(position)
                } else {
                    mMvpView.showError(result.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mMvpView.showError(e?.message ?: "数据异常")
            }

        })
    }

    /**
     * The view receives the name that was sent, not one echoed by the server, and only after a
     * successful reply.
     */
    fun editUnionName(unionId: Int, name: String) {
        model.editUnionName(unionId, name, object :
                HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null) {
                    mMvpView.showError("数据异常")
                    return
                }
                if (result.isSuccess) {
                    mMvpView.onNameChanged(name)
                } else {
                    mMvpView.showError(result.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mMvpView.showError(e?.message ?: "数据异常")
            }

        })
    }

    fun loadUnionInfo(unionId: Int) {
        model.queryUnionInfo(unionId, object :
                HttpCallbacks.ResponseCallback<ServiceResult<List<GuildInfoBean>>>() {
            // The payload is a list passed whole to showGuildInfos. A non-null empty list passes
            // the data check and is shown as a success.
            override fun onResponse(result: ServiceResult<List<GuildInfoBean>>?) {
                if (result == null) {
                    mMvpView.showError("数据异常")
                    return
                }
                if (result.isSuccess && result.data != null) {
                    mMvpView.showGuildInfos(result.data!!)
                } else {
                    mMvpView.showError(result.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mMvpView.showError(e?.message ?: "数据异常")
            }

        })
    }

    /**
     * type is passed through unchanged; nothing in the presenter branches on it.
     */
    fun loadUnionData(pageNum: Int, unionId: Int, type: Int) {
        model.queryUnionData(pageNum, unionId, type, object :
                HttpCallbacks.ResponseCallback<ServiceResult<GuildDataAcceptBean>>() {
            override fun onResponse(result: ServiceResult<GuildDataAcceptBean>?) {
                if (result == null) {
                    mMvpView.showError("数据异常")
                    return
                }
                if (result.isSuccess && result.data != null) {
                    mMvpView.showGuildData(result.data!!)
                } else {
                    mMvpView.showError(result.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mMvpView.showError(e?.message ?: "数据异常")
            }

        })
    }

    /**
     * Family data arrives as the same GuildDataAcceptBean as union data but goes to
     * showGuildDataExtra. This lets the view tell the two sources apart.
     */
    fun loadFamilyData(pageNum: Int, familyId: Int, type: Int, role: Int) {
        model.queryFamilyData(pageNum, familyId, type, role, object :
                HttpCallbacks.ResponseCallback<ServiceResult<GuildDataAcceptBean>>() {
            override fun onResponse(result: ServiceResult<GuildDataAcceptBean>?) {
                if (result == null) {
                    mMvpView.showError("数据异常")
                    return
                }
                if (result.isSuccess && result.data != null) {
                    mMvpView.showGuildDataExtra(result.data!!)
                } else {
                    mMvpView.showError(result.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mMvpView.showError(e?.message ?: "数据异常")
            }

        })
    }

    /**
     * Only the reply's data reaches the view. The requested dates are neither checked here nor
     * handed back.
     */
    fun loadUnionDataDetail(pageNum: Int, unionId: Int, startDate: String, endDate: String) {
        model.queryUnionDataDetail(pageNum, unionId, startDate, endDate,
                object : HttpCallbacks.ResponseCallback<ServiceResult<GuildDataDetailAcceptBean>>() {
                    override fun onResponse(result: ServiceResult<GuildDataDetailAcceptBean>?) {
                        if (result == null) {
                            mMvpView.showError("数据异常")
                            return
                        }
                        if (result.isSuccess && result.data != null) {
                            mMvpView.showGuildDetailData(result.data!!)
                        } else {
                            mMvpView.showError(result.errorMessage)
                        }
                    }

                    override fun onError(e: Exception?) {
                        mMvpView.showError(e?.message ?: "数据异常")
                    }

                })
    }

    /**
     * On success the view gets onReset with no arguments, and neither unionId nor anything from
     * the reply is passed on.
     */
    fun quitUnion(unionId: Int) {
        model.applyQuitUnion(unionId,
                object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
                    override fun onResponse(result: ServiceResult<String>?) {
                        if (result == null) {
                            mMvpView.showError("数据异常")
                            return
                        }
                        if (result.isSuccess) {
                            mMvpView.onReset()
                        } else {
                            mMvpView.showError(result.errorMessage)
                        }
                    }

                    override fun onError(e: Exception?) {
                        mMvpView.showError(e?.message ?: "数据异常")
                    }

                })
    }
}
