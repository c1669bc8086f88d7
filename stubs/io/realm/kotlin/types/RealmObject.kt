/*
 * Stand-in for Realm Kotlin's object types (see io/realm/kotlin/Realm.kt).
 */
package io.realm.kotlin.types

interface BaseRealmObject

interface TypedRealmObject : BaseRealmObject

interface RealmObject : TypedRealmObject

interface RealmList<E> : MutableList<E>
