// Plain stand-in for Firebase Dynamic Links (a shut-down service, not rebuilt): the link is the
// `link` parameter of the intent's long dynamic link, else the intent's data itself.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> = try {
        val data = intent.data
        Task(data?.let { PendingDynamicLinkData(it.getQueryParameter("link")?.let(Uri::parse) ?: it) })
    } catch (e: Exception) {
        Task(null, e)
    }

    companion object {
        /**
         * Each call builds a new object; Firebase returns one shared instance.
         */
        @JvmStatic
        fun getInstance() = FirebaseDynamicLinks()
    }
}
