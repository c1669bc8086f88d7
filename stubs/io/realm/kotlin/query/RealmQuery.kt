/*
 * Stand-in for Realm Kotlin's queries and results (see io/realm/kotlin/Realm.kt).
 */
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

class RealmQuery<T : TypedRealmObject> internal constructor(
    private val clazz: KClass<T>,
    private val query: String,
    private val args: Array<out Any?>,
    private val view: (List<Any>) -> List<Any>
) {
    fun find(): RealmResults<T> = RealmResults(io.realm.kotlin.Store.find(clazz, query, args, view))

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this)
}

class RealmSingleQuery<T : TypedRealmObject> internal constructor(private val query: RealmQuery<T>) {
    fun find(): T? = query.find().firstOrNull()
}

class RealmResults<T> internal constructor(items: List<T>) : List<T> by items, Deleteable
