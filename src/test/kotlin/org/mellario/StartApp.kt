package org.mellario

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command (not one of the tests): starts the panel stand-in, points the Firebase
 * server list at it, launches the manifest's LAUNCHER activity and, as the host, starts each
 * activity the app asks for until it waits for the user. It prints the screen reached and writes
 * a PNG of its window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class StartApp : AppTest() {
    @Test
    fun start() {
        serverUrls(panel.url + "/")
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var screen: Activity = launch(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
        while (true) {
            waitUntil(3000)
            // A screen that asks for no further activity after the wait is the one waiting for the
            // user.
            if (shadowOf(screen).peekNextStartedActivity() == null) break
            screen = next(screen)
        }
        val view = screen.window.decorView
        // createBitmap throws if the window was never laid out, since its width or height is then
        // zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached ${screen.javaClass.name}; its window is in ${png.absolutePath}")
    }
}
