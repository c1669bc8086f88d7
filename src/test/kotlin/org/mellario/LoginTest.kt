/*
 * Drives LoginActivity's form: serverUrls sets the servers the screen will try, typeAndLogin types
 * the credentials and taps the play button, and the tests read the started screen, savePref and
 * panel.hits. Servers are tried in order; a closed port or an error status moves on to the next,
 * and when none accepts the dialog closes and the screen stays.
 */
package org.mellario

import android.widget.EditText
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.activities.LoginActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    private fun typeAndLogin(user: String, password: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        // The server list loads after launch, so typing waits for it.
        waitUntil { login.urls.isNotEmpty() }
        login.findViewById<EditText>(R.id.et_username).setText(user)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<RelativeLayout>(R.id.btn_play).performClick()
        return login
    }

    @Test
    fun goodCredentialsOpenMainActivityWithTheAcceptingServer() {
        serverUrls(panel.url + "/")
        val login = typeAndLogin("alice", "wonder1")
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // Stored without the trailing slash the configured url had.
        assertEquals(panel.url, savePref.storageUrl)
        assertEquals("alice", savePref.user)
    }

    @Test
    fun emptyFieldsAreRefusedWithoutARequest() {
        serverUrls(panel.url)
        typeAndLogin("alice", "")
        assertEquals("Validate User and Password", ShadowToast.getTextOfLatestToast())
        // An empty password is refused before any request.
        assertTrue(panel.hits.isEmpty())
    }

    @Test
    fun anUnreachableOrFailingServerMovesOnToTheNext() {
        serverUrls(closedPort(), panel.url + "/missing", panel.url)
        val login = typeAndLogin("alice", "wonder1")
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(panel.url, savePref.storageUrl)
        // The failing server got exactly one request.
        assertEquals(1, panel.hits.count { it.path == "/missing/player_api.php" })
    }

    @Test
    fun whenEveryServerRefusesTheDialogClosesAndTheScreenStays() {
        serverUrls(closedPort(), panel.url)
        val login = typeAndLogin("alice", "wrong")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        // Only the panel recorded a request; the closed port cannot.
        assertEquals(1, panel.hits.size)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }
}
