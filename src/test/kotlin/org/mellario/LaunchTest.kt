/*
 * Checks that the launcher activity, taken from the package manager's launch intent, starts the
 * login screen before any login is saved and the main screen after login() saves one.
 */
package org.mellario

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mellario.activities.LoginActivity
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {
    private fun launcher(): Activity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    @Test
    fun launcherOpensLoginWithoutSavedLoginAndMainWithOne() {
        assertEquals(LoginActivity::class.java.name, shadowNext(launcher()))
        login()
        assertEquals(MainActivity::class.java.name, shadowNext(launcher()))
    }

    /**
     * Pops the started intent, so the second launcher() call reads only its own start.
     */
    private fun shadowNext(from: Activity) =
        shadowOf(from).nextStartedActivity.component!!.className
}
