/*
 * Categorie is a category record stored in Realm, with its id, name and parent mapped from JSON
 * keys by Gson. Each method opens its own Realm from a configuration that holds only the Categorie
 * schema, then runs a query or a blocking write, and the writing methods close it afterwards.
 * ClearData chains the delete methods of the other content models to wipe the stored data.
 */
package org.mellario.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class Categorie() : RealmObject {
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
   var countchannal : Int? =null
    /**
     * Defaults to false; the one-argument UpdateHidden flips it and the two-argument UpdateHidden
     * sets it directly.
     */
    var isHidden : Boolean? = false

    /**
     * Delegates to the empty primary constructor, which Realm needs in order to create managed
     * instances; _id gets a fresh BsonObjectId.
     */
    constructor(categoryId: String?, categoryName: String?, countchannal: Int) : this() {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.countchannal = countchannal
    }

    fun GetLiveCat(): ArrayList<Categorie> {
        val config = RealmConfiguration.create(setOf(Categorie::class))
        val realm = Realm.open(config)
        val results = realm.query<Categorie>().find()
        val list = ArrayList<Categorie>()
        // Copies the query results into an ArrayList; the elements are still objects read from the
        // opened Realm.
        list.addAll(results)
        return list
    }

    fun ClearData() {
        DeleteCategorie()
        CategorieSerie().DeleteCategorie()
        CategorieVod().DeleteCategorie()
        ListChannel().DeleteLive()
        VodModel().DeleteVod()
        SerieModel().DeleteSeries()
    }

    fun DeleteCategorie(){
        val config = RealmConfiguration.create(setOf(Categorie::class))
        val realm = Realm.open(config)
        realm.writeBlocking { // runs in WRITE transaction
            delete(query<Categorie>().find())
        }
        realm.close()
    }


    fun UpdateCategorieCount(count: Int, PRIMARY_KEY_VALUE:BsonObjectId) {
        val config = RealmConfiguration.create(setOf(Categorie::class))
        val realm = Realm.open(config)
        realm.writeBlocking { // runs in WRITE transaction
            // first() throws when no category has this key, and the throw ends the write block
            // with nothing changed.
            val cat = query<Categorie>("_id == $0", PRIMARY_KEY_VALUE).find().first()
            cat.countchannal = count

        }
        realm.close()
    }

    fun UpdateHidden(PRIMARY_KEY_VALUE: BsonObjectId) {
        val config = RealmConfiguration.create(setOf(Categorie::class))
        val realm = Realm.open(config)
        realm.writeBlocking { // runs in WRITE transaction
            val cat = query<Categorie>("_id == $0", PRIMARY_KEY_VALUE).find().first()
            // A null isHidden falls to the else branch, so null becomes false, false becomes true
            // and true becomes false.
            if (cat.isHidden==false) {
                cat.isHidden=true
            } else {
                cat.isHidden=false
            }


        }
        realm.close()
    }


    fun UpdateHidden( isHidden:Boolean, PRIMARY_KEY_VALUE: BsonObjectId) {
        val config = RealmConfiguration.create(setOf(Categorie::class))
        val realm = Realm.open(config)
        realm.writeBlocking { // runs in WRITE transaction
            val cat = query<Categorie>("_id == $0", PRIMARY_KEY_VALUE).find().first()
            cat.isHidden=isHidden


        }
        realm.close()
    }
}
