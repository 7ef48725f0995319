package com.cymetec.perfmonitor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not a test: Robolectric plays the phone, taking the application
 * class and the launcher activity from the manifest. Prints what the main screen shows and saves
 * it as target/main-screen.png. Surefire runs it only when it is named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneStart {

    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        val rootStatus = activity.view<TextView>(R.id.textRootStatus)
        idleUntil { rootStatus.text.toString().ifEmpty { null } }

        println("== ${app.javaClass.simpleName} started ${launcher.simpleName} ==")
        println(activity.view<TextView>(R.id.textOverlayStatus).text)
        println(rootStatus.text)
        listOf(R.id.buttonRequestOverlay, R.id.buttonStartOverlay, R.id.buttonStopOverlay, R.id.buttonOpenSettings)
            .map { activity.view<Button>(it) }
            .forEach { println("[${if (it.isEnabled) "enabled" else "disabled"}] ${it.text}") }

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${file.absolutePath}")
    }
}
