// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore, which no registry
// serves): only the members the app calls. Documents are kept in memory per collection.
package com.google.firebase.firestore

import java.util.UUID

class FirebaseFirestore private constructor() {

    private val collections = HashMap<String, CollectionReference>()

    fun collection(collectionPath: String): CollectionReference =
        synchronized(collections) { collections.getOrPut(collectionPath) { CollectionReference(collectionPath) } }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(val path: String) {

    val documents = LinkedHashMap<String, Map<String, Any>>()

    /** Stores a copy of data under a new id and returns that id. */
    fun add(data: Map<String, Any>): String {
        val id = UUID.randomUUID().toString()
        synchronized(documents) { documents[id] = HashMap(data) }
        return id
    }
}
