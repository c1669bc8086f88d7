/*
 * Stand-in for Realm Kotlin's object types (see io/realm/kotlin/Realm.kt).
 */
package io.realm.kotlin.types

interface TypedRealmObject

interface RealmObject : TypedRealmObject

interface RealmList<E> : MutableList<E>
