/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry here
 * serves. It keeps the members the app calls and reads the database tree from the JSON file named
 * by the system property "firebase.database.json"; a listener gets the node at its path on the
 * main thread, or onCancelled when the file or the node can't be read.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File

class FirebaseDatabase private constructor() {
    fun getReference(path: String): DatabaseReference = DatabaseReference(path.trim('/'))

    companion object {
        const val FILE_PROPERTY = "firebase.database.json"

        // Returns a new instance on each call, unlike Firebase, which returns one shared default
        // instance.
        @JvmStatic
        fun getInstance(): FirebaseDatabase = FirebaseDatabase()
    }
}

class DatabaseReference internal constructor(private val path: String) {
    fun child(pathString: String): DatabaseReference = DatabaseReference("$path/${pathString.trim('/')}".trim('/'))

    /**
     * Reads the file and calls the listener once, while Firebase keeps it attached and calls it
     * again on each change until it is removed.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        val node = runCatching {
            var element: JsonElement? = JsonParser.parseString(File(System.getProperty(FirebaseDatabase.FILE_PROPERTY)!!).readText())
            for (key in path.split('/').filter { it.isNotEmpty() }) {
                element = childOf(element!!, key)
            }
            element
        }
        Handler(Looper.getMainLooper()).post {
            val found = node.getOrNull()
            if (found != null) {
                // At the root the key is empty, where Firebase gives null.
                listener.onDataChange(DataSnapshot(path.substringAfterLast('/'), found))
            } else {
                listener.onCancelled(DatabaseError("Can't read $path: ${node.exceptionOrNull()?.message ?: "no such node"}"))
            }
        }
        return listener
    }
}

internal fun childOf(element: JsonElement, key: String): JsonElement? = when {
    element.isJsonObject -> element.asJsonObject.get(key)
    element.isJsonArray -> key.toIntOrNull()?.let { element.asJsonArray.takeIf { a -> it in 0 until a.size() }?.get(it) }
    else -> null
}

class DataSnapshot internal constructor(val key: String?, private val element: JsonElement) {
    val children: Iterable<DataSnapshot>
        get() = when {
            element.isJsonObject -> element.asJsonObject.entrySet().map { DataSnapshot(it.key, it.value) }
            element.isJsonArray -> element.asJsonArray.mapIndexed { i, e -> DataSnapshot(i.toString(), e) }
            else -> emptyList()
        }

    val value: Any?
        get() = when {
            element.isJsonNull -> null
            element.isJsonPrimitive -> element.asJsonPrimitive.let {
                when {
                    it.isBoolean -> it.asBoolean
                    it.isNumber -> it.asNumber.let { n -> if (n.toDouble() % 1.0 == 0.0) n.toLong() else n.toDouble() }
                    else -> it.asString
                }
            }
            else -> children.associate { it.key to it.value }
        }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
