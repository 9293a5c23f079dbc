// Plain stand-in for Google Play services tasks: a task that has already finished.
package com.google.android.gms.tasks

import android.app.Activity

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T>(private val result: T, private val error: Exception? = null) {

    /**
     * Listeners run at once, synchronously, and the Activity is ignored; Play services posts them
     * to the main thread and drops them when the Activity stops.
     */
    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>) = apply {
        if (error == null) listener.onSuccess(result)
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = apply {
        error?.let { listener.onFailure(it) }
    }
}
