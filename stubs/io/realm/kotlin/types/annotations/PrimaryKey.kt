/*
 * Stand-in for Realm Kotlin's primary key annotation (see io/realm/kotlin/Realm.kt).
 */
package io.realm.kotlin.types.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
