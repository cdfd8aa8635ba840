/*
 * Holds the current user's family and a list of families fetched from FamilyModel, and exposes
 * each as LiveData next to a shared error channel. On success both loaders post the response data.
 * On a failed response they post the service message, and on a transport error the exception
 * message, which may be null. postValue lets the callbacks deliver from any thread.
 */
package com.hm.hxz.ui.family.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hm.hxz.model.FamilyModel
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.bean.family.FamilyInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class MyFamilyViewModel : ViewModel() {
    
    private val repository = FamilyModel()
    
    val familyLiveData = MutableLiveData<FamilyInfo>()
    val familyListLiveData = MutableLiveData<ArrayList<FamilyInfo>>()
    val errorLiveData = MutableLiveData<String>()
    
    /**
     * 判断是否加入家族
     */
    fun hasFamily(): Boolean {
        // True only when a family is loaded and its id is positive. A null value, a null id or an
        // id of 0 all give false.
        return familyLiveData.value?.id?.let { it > 0 } ?: false
    }
    
    /**
     * 获取家族ID
     */
    fun getFamilyId(): Int {
        // Returns 0 whenever hasFamily is false, so an id of -5 or a missing family both come back
        // as 0.
        return if (hasFamily()) familyLiveData.value!!.id else 0
    }
    
    /**
     * 加载我的家族
     */
    fun loadMyFamily() {
        repository.loadMyFamily(object : HttpCallbacks.ResponseCallback<ServiceResult<FamilyInfo>>() {
            override fun onResponse(response: ServiceResult<FamilyInfo>) {
                handleResult(response)
            }
            
            override fun onError(error: Exception?) {
                errorLiveData.postValue(error?.message)
            }
            
            private fun handleResult(response: ServiceResult<FamilyInfo>) {
                if (response.isSuccess) {
                    familyLiveData.postValue(response.data)
                } else {
                    errorLiveData.postValue(response.message)
                }
            }
        })
    }
    
    /**
     * 加载我的家族列表
     */
    fun loadMyFamilies() {
        repository.loadFamilyInfluence(object : HttpCallbacks.ResponseCallback<ServiceResult<ArrayList<FamilyInfo>>>() {
            override fun onResponse(response: ServiceResult<ArrayList<FamilyInfo>>) {
                handleResult(response)
            }
            
            override fun onError(error: Exception?) {
                errorLiveData.postValue(error?.message)
            }
            
            private fun handleResult(response: ServiceResult<ArrayList<FamilyInfo>>) {
                if (response.isSuccess) {
                    familyListLiveData.postValue(response.data)
                } else {
                    errorLiveData.postValue(response.message)
                }
            }
        })
    }
    
    override fun onCleared() {
        super.onCleared()
        // Empties the held list in place, then drops it. onCleared runs on the main thread, so
        // setting value directly is allowed here.
        familyListLiveData.value?.clear()
        familyListLiveData.value = null
    }
}
