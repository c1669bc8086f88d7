/*
 * Stores video categories in a local Realm database: Gson fills category_id, category_name and
 * parent_id from JSON, while _id, countchannal and isHidden are kept locally. Each method opens
 * its own Realm with a schema made of this class alone and then does one query or write
 * transaction. The write methods close the Realm when done. No method reads the fields of the
 * instance it is called on, so any instance can call them.
 */
package org.mellario.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class CategorieVod(): RealmObject {

    /**
     * A new ObjectId is generated for each new object, and the update methods find their record by
     * this key.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null
    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null
    @SerializedName("parent_id")
    @Expose
    var parentId: Int? = null
    var countchannal: Int? = null
    var isHidden: Boolean? = false

    /**
     * Fields not set here keep their defaults: a fresh _id, isHidden false and parentId null.
     */
    constructor(categoryId: String?, categoryName: String?, countchannal: Int) : this() {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.countchannal = countchannal
    }

    /**
     * Copies every stored category into a new ArrayList, so an empty store gives an empty list.
     */
    fun GetLiveCat(): ArrayList<CategorieVod> {

        val config = RealmConfiguration.create(schema = setOf(CategorieVod::class))
        val realm: Realm = Realm.open(config)

        val categories: RealmResults<CategorieVod> = realm.query(CategorieVod::class, "TRUEPREDICATE").find()

        val list = ArrayList<CategorieVod>()
        list.addAll(categories)


        return list

    }

    fun DeleteCategorie() {


        val config = RealmConfiguration.create(schema = setOf(CategorieVod::class))
        val realm = Realm.open(config)

        realm.writeBlocking {

            // TRUEPREDICATE matches every object, so the whole category table is emptied.
            val categories = query(CategorieVod::class, "TRUEPREDICATE").find()
            delete(categories)

        }
        realm.close()
    }


    fun UpdateCategorieCount(count: Int, id: BsonObjectId) {

        val config = RealmConfiguration.create(schema = setOf(CategorieVod::class))
        val realm = Realm.open(config)

        realm.writeBlocking {

            // first() throws NoSuchElementException when no category has this id, and that aborts
            // the write transaction.
            query<CategorieVod>("_id == $0", id).find().first().countchannal = count

        }
        realm.close()
    }

    fun UpdateHidden(id: BsonObjectId) {

        val config = RealmConfiguration.create(schema = setOf(CategorieVod::class))
        val realm = Realm.open(config)

        lateinit var cat: CategorieVod
        realm.writeBlocking {

            cat = query<CategorieVod>("_id == $0", id).find().first()
            // Toggle the hidden flag; anything other than false becomes false
            if (cat.isHidden == false) {
                cat.isHidden = true
            } else cat.isHidden = false

        }
        realm.close()
    }

    /**
     * Sets the flag outright rather than toggling it, so UpdateHidden(true, id) leaves a category
     * hidden whatever its current value.
     */
    fun UpdateHidden(isHidden: Boolean, id: BsonObjectId) {

        val config = RealmConfiguration.create(schema = setOf(CategorieVod::class))
        val realm = Realm.open(config)

        lateinit var cat: CategorieVod
        realm.writeBlocking {

            cat = query<CategorieVod>("_id == $0", id).find().first()
            cat.isHidden = isHidden

        }
        realm.close()
    }

}
