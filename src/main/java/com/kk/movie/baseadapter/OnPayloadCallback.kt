/*
 * Declares one callback that receives a model object together with its list of payloads.
 */
package com.kk.movie.baseadapter

interface OnPayloadCallback {
    fun onPayload(model: Any, payloads: List<Any>)
}
