/*
 * Runs a family search through FamilyModel and publishes either the result or an error message as
 * LiveData. Each call stores its key and registers its own callback. With several searches
 * outstanding, every response is posted as it arrives, not only the latest one.
 */
package com.hm.hxz.ui.family.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hm.hxz.model.FamilyModel
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.bean.family.SearchFamilyInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class SearchFamilyViewModel : ViewModel() {
    
    private val repository = FamilyModel()
    
    val errorLiveData = MutableLiveData<String>()
    val searchResultLiveData = MutableLiveData<SearchFamilyInfo>()
    
    // 搜索参数
    private var keyword: String = ""
    
    /**
     * 搜索家族
     */
    fun searchFamily(key: String) {
        this.keyword = key
        repository.searchFamily(key, object : HttpCallbacks.ResponseCallback<ServiceResult<SearchFamilyInfo>>() {
            override fun onResponse(response: ServiceResult<SearchFamilyInfo>) {
                handleResult(response)
            }
            
            override fun onError(error: Exception?) {
                errorLiveData.postValue(error?.message)
            }
            
            private fun handleResult(response: ServiceResult<SearchFamilyInfo>) {
                // A successful response posts its data even when that data is null. A failed one
                // posts the service message to errorLiveData.
                if (response.isSuccess) {
                    searchResultLiveData.postValue(response.data)
                } else {
                    errorLiveData.postValue(response.message)
                }
            }
        })
    }
    
    /**
     * Only the default ViewModel cleanup runs here, and no pending search request is cancelled.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
