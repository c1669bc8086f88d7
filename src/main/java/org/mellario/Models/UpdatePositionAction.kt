/*
 * Realm write callback that saves playback progress to the one SerieModel matched by primary key
 * and marks it recent. Nullable fields overwrite stored values only when non-null. It then adds or
 * removes num in a caller-supplied set of recent ids and persists that set through
 * PreferenceHelper.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm
import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

internal class UpdatePositionAction(
    private val primaryKeyValue: BsonObjectId,
    private val totalLength: Long,
    private val current: Long,
    private val seasonPosition: Int?,
    private val episodePosition: Int?,
    private val title: String?,
    private val url: String?,
    private val owner: SerieModel,
    private val rsList: MutableSet<String>,
    private val num: String,
    private val preferenceHelper: PreferenceHelper,
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // first() throws NoSuchElementException when no series has this _id.
        val serie =
            realm.query(SerieModel::class, "_id == $0", primaryKeyValue).find().first()
        serie.totalLength = totalLength
        serie.lastPosition = current
        if (seasonPosition != null) {
            serie.seasonPosition = seasonPosition
        }
        if (episodePosition != null) {
            serie.episodePosition = episodePosition
        }
        serie.isRecent = true
        if (title != null) {
            serie.title = title
        }
        if (url != null) {
            serie.url = url
        }
        // Keep the stored set of recent series ids in line with the owner's recent flag
        if (owner.isRecent) {
            // rsList is changed in place, so the caller's set sees the update too.
            rsList.add(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RS, rsList)
        } else {
            rsList.remove(num)
            preferenceHelper.saveStringSet(
                preferenceHelper.KEY_STRING_SET_RS, rsList
            )
        }
    }
}
