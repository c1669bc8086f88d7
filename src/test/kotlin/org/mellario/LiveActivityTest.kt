package org.mellario

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mellario.activities.LiveActivity
import org.mellario.activities.LoadDataActivity
import org.robolectric.Shadows.shadowOf

class LiveActivityTest : AppTest() {
    private fun loadCatalogue() {
        login()
        val loader = launch(LoadDataActivity::class.java)
        waitUntil { shadowOf(loader).peekNextStartedActivity() != null }
        shadowOf(loader).nextStartedActivity
    }

    @Test
    fun categoriesChannelsAndPlay() {
        loadCatalogue()
        val live = launch(LiveActivity::class.java)
        waitUntil(300) { live.channelList.size == 6 }
        println("CATS " + live.categoryList.map { "${it.categoryName}:${it.countchannal}" })
        println("HITS " + panel.hits.map { it.path })
        repeat(100) { waitUntil(100); Thread.sleep(5) }
        println("HITS " + panel.hits.map { it.path })
        val rv = live.findViewById<RecyclerView>(R.id.recycler_channel)
        println("CHILD " + rv.childCount + " " + live.player.playbackState + " " + live.player.currentPosition+ " " + live.player.duration)
    }
}
