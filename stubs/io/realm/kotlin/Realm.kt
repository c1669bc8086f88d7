/*
 * Stand-in for Realm Kotlin (io.realm.kotlin). The real library's native core does not load on
 * Arm Linux, so this keeps the members the app calls, with the real package and signatures, over
 * one in-memory store shared by every Realm.open in the process, as one default database file is.
 * Reads outside a write give frozen copies; a write transaction works on the stored objects.
 * Queries take the forms the app uses: "TRUEPREDICATE" and "field == $0".
 */
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

enum class UpdatePolicy { ERROR, ALL }

class RealmConfiguration private constructor() {
    companion object {
        /**
         * The schema is ignored here, whereas real Realm limits the database to these classes.
         */
        fun create(schema: Set<KClass<out TypedRealmObject>>): RealmConfiguration = RealmConfiguration()
    }
}

interface Deleteable

interface TypedRealm {
    fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T>
}

interface MutableRealm : TypedRealm {
    fun <T : TypedRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T
    fun <T : TypedRealmObject> findLatest(obj: T): T?
    fun delete(deleteable: Deleteable)
    fun <T : TypedRealmObject> delete(schemaClass: KClass<T>)
}

interface Realm : TypedRealm {
    fun <R> writeBlocking(block: MutableRealm.() -> R): R

    /** The store lives as long as the process, so closing an instance has nothing to release. */
    fun close()

    companion object {
        // Every open returns the one shared instance, whereas real Realm opens a new instance each
        // time.
        fun open(configuration: RealmConfiguration): Realm = Store.realm
    }
}

/** The process-wide database: one list of stored objects per class. */
internal object Store {
    private val tables = HashMap<KClass<*>, MutableList<Any>>()
    private val lock = Any()

    val realm: Realm = object : Realm {
        override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
            RealmQuery(clazz, query, args) { it.map { o -> copy(o) } }

        override fun <R> writeBlocking(block: MutableRealm.() -> R): R = synchronized(lock) { block(Transaction()) }

        override fun close() {}
    }

    private class Transaction : MutableRealm {
        override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
            RealmQuery(clazz, query, args) { it }

        override fun <T : TypedRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T {
            val table = table(instance::class)
            val key = primaryKey(instance::class.java)
            val existing = key?.let { k -> table.indexOfFirst { k.get(it) == k.get(instance) } } ?: -1
            if (existing >= 0 && updatePolicy == UpdatePolicy.ERROR) {
                throw IllegalArgumentException("Object with this primary key already exists: ${key!!.get(instance)}")
            }
            val stored = if (table.any { it === instance }) instance else copy(instance)
            if (existing >= 0) table[existing] = stored else if (stored !== instance) table.add(stored)
            return stored
        }

        override fun <T : TypedRealmObject> findLatest(obj: T): T? {
            val table = table(obj::class)
            val key = primaryKey(obj::class.java)
            @Suppress("UNCHECKED_CAST")
            return (table.firstOrNull { it === obj } ?: key?.let { k -> table.firstOrNull { k.get(it) == k.get(obj) } }) as T?
        }

        override fun delete(deleteable: Deleteable) {
            val gone = (deleteable as RealmResults<*>).toList()
            tables.values.forEach { table -> table.removeAll { o -> gone.any { it === o } } }
        }

        override fun <T : TypedRealmObject> delete(schemaClass: KClass<T>) {
            table(schemaClass).clear()
        }
    }

    /** Matches a table against the query; [view] turns the matches into what the caller sees. */
    internal fun <T : Any> find(clazz: KClass<T>, query: String, args: Array<out Any?>, view: (List<Any>) -> List<Any>): List<T> {
        val q = query.trim()
        return synchronized(lock) {
            val table = table(clazz)
            val matches = if (q == "TRUEPREDICATE") table.toList() else {
                // Only these two query forms parse and anything else throws, whereas real Realm
                // accepts its full query language.
                val m = Regex("""(\w+)\s*==\s*\$(\d+)""").matchEntire(q)
                    ?: throw IllegalArgumentException("Unsupported query: $query")
                val field = field(clazz.java, m.groupValues[1])
                val value = args[m.groupValues[2].toInt()]
                table.filter { field.get(it) == value }
            }
            @Suppress("UNCHECKED_CAST")
            view(matches) as List<T>
        }
    }

    private fun table(clazz: KClass<*>): MutableList<Any> = tables.getOrPut(clazz) { ArrayList() }

    private fun fields(clazz: Class<*>): List<Field> =
        generateSequence(clazz) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }.toList()

    private fun field(clazz: Class<*>, name: String): Field =
        fields(clazz).firstOrNull { it.name == name } ?: throw IllegalArgumentException("No field $name in ${clazz.simpleName}")

    private fun primaryKey(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> copy(obj: T): T {
        val constructor = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }
        val copy = constructor.newInstance()
        fields(obj.javaClass).forEach { it.set(copy, it.get(obj)) }
        return copy as T
    }
}
