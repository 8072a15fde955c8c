package com.zalvotix.fmgf

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: runs the app as the system would, for a person to look at. Starts the replacement
 * backend on 127.0.0.1, points the app at it, builds MainActivity (with an app link or an intent
 * extra, as the system delivers them), prints the view tree and saves a PNG of the screen.
 * Not a test (surefire's default includes skip the name); run it with
 *   mvn -q test -Dtest=AppLauncher [-Dlauncher.extra=app_link_business_id=1] [-Dlauncher.link=URI]
 *     [-Dlauncher.png=target/launcher/MainActivity.png]
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val backend = startReplacementBackend()
        installProviders()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("launcher.link")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        System.getProperty("launcher.extra")?.let { extra ->
            val (key, value) = extra.split("=", limit = 2)
            when {
                value.toLongOrNull() != null -> intent.putExtra(key, value.toLong())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        val png = File(System.getProperty("launcher.png") ?: "target/launcher/MainActivity.png")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // the app's requests run on background threads: let them answer and the screen settle
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val root = controller.get().window.decorView
        println("=== view tree of MainActivity")
        dump(root, 0)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.absoluteFile.parentFile.mkdirs()
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot ${root.width}x${root.height} saved to ${png.absolutePath}")
        controller.pause().stop().destroy()
        backend.shutdown()
    }

    private fun dump(v: View, depth: Int) {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text +
            " [${v.left},${v.top} ${v.width}x${v.height}]" + if (v.visibility != View.VISIBLE) " (hidden)" else "")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
