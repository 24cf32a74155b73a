/*
 * A view model holding an RxJava disposable container, a LiveData of strings for login success,
 * and two string constants.
 */
package com.kk.movie.mainmoudle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

class HomeViewModel : ViewModel() {


    private val mDisposable = CompositeDisposable()

    val loginSuccessLiveData = MutableLiveData<String>()

    companion object {
        val TAG = "MainViewModel"
        val spKeyDoc = "spKeyDoc"
    }
}
