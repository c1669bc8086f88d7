/*
 * Declares Retrofit calls against the base URL of whichever Retrofit instance builds it. The
 * player_api.php calls share username, password and a Content-Type header, and differ in the
 * action and id values their callers pass. getuserinfo is the single form POST.
 */
package org.mellario.retro

import org.mellario.Models.Categorie
import org.mellario.Models.CategorieSerie
import org.mellario.Models.CategorieVod
import org.mellario.Models.ListChannel
import org.mellario.Models.SerieModel
import org.mellario.Models.Serie.SerieDetailModel
import org.mellario.Models.User.ResultIinfoUser
import org.mellario.Models.User.UserInfo
import org.mellario.Models.VodModel
import org.mellario.Models.Vod.VodDetailModel

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The panel's player_api.php calls, and the device portal's getuserinfo.
 */
interface APIServicePost {
    /**
     * Carries no action parameter, unlike the other player_api.php calls.
     */
    @GET("player_api.php")
    fun InfoUser(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String): Call<ResultIinfoUser>

    /**
     * The action string picks which list the panel returns; these list calls decode a JSON array
     * into the matching model list.
     */
    @GET("player_api.php")
    fun ListeLiveCategories(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String): Call<ArrayList<Categorie>>

    @GET("player_api.php")
    fun ListeVodCategories(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String): Call<ArrayList<CategorieVod>>

    @GET("player_api.php")
    fun ListeSerieCategories(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String): Call<ArrayList<CategorieSerie>>

    @GET("player_api.php")
    fun ListeLivesChanel(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String): Call<ArrayList<ListChannel>>

    @GET("player_api.php")
    fun ListeVodStreams(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String): Call<ArrayList<VodModel>>

    @GET("player_api.php")
    fun ListeSerieStreams(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String): Call<ArrayList<SerieModel>>

    /**
     * series_id selects the series whose seasons and episodes come back as SerieDetailModel.
     */
    @GET("player_api.php")
    fun SerieInfo(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String, @Query("series_id") id: String): Call<SerieDetailModel>

    /**
     * The result type allows a null body.
     */
    @GET("player_api.php")
    fun VodInfo(@Header("Content-Type") ct: String, @Query("username") user: String, @Query("password") pw: String, @Query("action") action: String, @Query("vod_id") id: String): Call<VodDetailModel?>

    /**
     * Each map entry is sent as one form field; the tests see mac, password and type arriving at
     * /getuserinfo.
     */
    @FormUrlEncoded
    @POST("getuserinfo")
    fun getuserinfo(@FieldMap data: HashMap<String, String>): Call<UserInfo?>
}
