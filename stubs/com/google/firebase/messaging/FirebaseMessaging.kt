// Plain stand-in for Firebase Cloud Messaging (a push service, not rebuilt): it records the
// subscribed topics and gives this installation a token.
package com.google.firebase.messaging

import java.util.UUID

class FirebaseMessaging private constructor() {
    val topics = mutableSetOf<String>()
    val token = UUID.randomUUID().toString()

    /**
     * Only records the topic locally; Firebase returns a Task.
     */
    fun subscribeToTopic(topic: String) {
        topics += topic
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
