/*
 * Keeps a search keyword in lazily created LiveData; values given to setKeyWord reach observers of
 * getKeyWord.
 */
package com.zennorel.news.ui.home.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class SearchViewModel:ViewModel(){

    val keyword by lazy { MutableLiveData<String>() }

    fun getKeyWord(): MutableLiveData<String> {
        return keyword
    }

    fun setKeyWord(word:String){
        this.keyword.value = word
    }

}
