/*
 * Stores series categories as Realm objects that Gson can also fill from the JSON fields
 * category_id, category_name and parent_id. Each helper method opens its own Realm, whose
 * configuration has a schema holding only this class, and then runs one query or one write
 * transaction. The helpers never read the instance's own fields, so any instance can call them,
 * even one made with the no-argument constructor.
 */
package org.mellario.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import java.util.ArrayList
import org.mongodb.kbson.BsonObjectId

class CategorieSerie() : RealmObject {

    /**
     * Each new object gets a fresh id. UpdateCategorieCount and both UpdateHidden methods find the
     * stored object by matching this id with "_id == $0".
     */
    var _id: BsonObjectId = BsonObjectId()

    @Expose @SerializedName("category_id")
    var categoryId: String? = null

    @Expose @SerializedName("category_name")
    var categoryName: String? = null

    @Expose @SerializedName("parent_id")
    var parentId: Int? = null

    var countchannal: Int? = null

    var isHidden: Boolean? = false

    constructor(categoryId: String?, categoryName: String?, countchannal: Int) : this() {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.countchannal = countchannal
    }

    fun GetLiveCat(): ArrayList<CategorieSerie> {
        val config = RealmConfiguration.create(schema = setOf(CategorieSerie::class))
        val realm: Realm = Realm.open(config)
        // The results are copied into a plain ArrayList, but the elements are still the
        // Realm-managed objects.
        val categories: RealmResults<CategorieSerie> = realm.query<CategorieSerie>().find()
        val AllCats = ArrayList<CategorieSerie>()
        AllCats.addAll(categories)
        return AllCats
    }

    fun DeleteCategorie() {
        val config = RealmConfiguration.create(schema = setOf(CategorieSerie::class))
        val realm: Realm = Realm.open(config)
        // Removes every stored category in one blocking transaction.
        realm.writeBlocking {
            val categories: RealmResults<CategorieSerie> = query<CategorieSerie>().find()
            delete(categories)
        }
        realm.close()
    }

    fun UpdateCategorieCount(count: Int, PRIMARY_KEY_VALUE: BsonObjectId) {
        val config = RealmConfiguration.create(schema = setOf(CategorieSerie::class))
        val realm: Realm = Realm.open(config)
        realm.writeBlocking {
            val categories: RealmResults<CategorieSerie> = query<CategorieSerie>("_id == $0", PRIMARY_KEY_VALUE).find()
            // If no category has this id, first() throws NoSuchElementException and the write is
            // not committed.
            categories.first().countchannal = count
        }
        realm.close()
    }

    // Toggles the hidden flag of the category with the given id
    fun UpdateHidden(PRIMARY_KEY_VALUE: BsonObjectId) {
        val config = RealmConfiguration.create(schema = setOf(CategorieSerie::class))
        val realm: Realm = Realm.open(config)
        lateinit var cat: CategorieSerie
        realm.writeBlocking {
            cat = query<CategorieSerie>("_id == $0", PRIMARY_KEY_VALUE).find().first()
            // Only false becomes true. Both true and null become false.
            if (cat.isHidden == false) cat.isHidden = true else cat.isHidden = false
        }
        realm.close()
    }

    fun UpdateHidden(isHidden: Boolean, PRIMARY_KEY_VALUE: BsonObjectId) {
        val config = RealmConfiguration.create(schema = setOf(CategorieSerie::class))
        val realm: Realm = Realm.open(config)
        lateinit var cat: CategorieSerie
        realm.writeBlocking {
            cat = query<CategorieSerie>("_id == $0", PRIMARY_KEY_VALUE).find().first()
            // Sets the given value whatever the current one is. An unknown id fails at first() in
            // the same way as above.
            cat.isHidden = isHidden
        }
        realm.close()
    }
}
