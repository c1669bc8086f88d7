/*
 * Keeps state shared across the whole app process in a companion object: the category, channel,
 * VOD and series lists, an object id and the base URL strings. Any caller can replace or fill
 * these. The image base URL is instead built on each call from the storage URL saved through
 * SavePref.
 */
package org.mellario.Utils

import android.content.Context
import org.mongodb.kbson.BsonObjectId
import org.mellario.Models.Categorie
import org.mellario.Models.CategorieSerie
import org.mellario.Models.CategorieVod
import org.mellario.Models.ListChannel
import org.mellario.Models.SerieModel
import org.mellario.Models.VodModel

/**
 * Constants Api is the class that is used for define the URL for ws and etc....
 */


class ConstantsApi {
    companion object {
        var categoryList: ArrayList<Categorie> = ArrayList()
        var categoryVodList: ArrayList<CategorieVod> = ArrayList()
        var categorySerieList: ArrayList<CategorieSerie> = ArrayList()
        var channelList: ArrayList<ListChannel> = ArrayList()
        var vodList: ArrayList<VodModel> = ArrayList()
        var serieList: ArrayList<SerieModel> = ArrayList()
        var _id: BsonObjectId = BsonObjectId()
        var BASE_URL = ""
        val BASE_URL2 = "https://api.stream-service.example/api/"
        val BASE_LARVAL = ""
        var BASE_LARVAL2 = "https://api.stream-service.example/api/"
        /**
         * Creates a new SavePref on each call, so the result always follows the latest saved
         * storage URL, with one slash appended.
         */
        fun BASE_IMAGE_URL(context: Context): String {
            return "${SavePref(context).storageUrl}/"
        }
    }
}
