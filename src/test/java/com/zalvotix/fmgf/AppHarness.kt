package com.zalvotix.fmgf

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.domain.SignedInUser
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.ReplacementBackend
import java.time.Duration

/** The system's part that Robolectric leaves out: it creates the manifest's content providers. */
fun installProviders() {
    Robolectric.setupContentProvider(PicassoProvider::class.java, "com.zalvotix.fmgf.com.squareup.picasso")
}

/** The scheme of the app links MainActivity.handleIntent accepts, read from that code. */
val appScheme: String by lazy {
    val source = java.io.File("src/main/java/com/zalvotix/fmgf/MainActivity.kt").readText()
    Regex("""myuri\?\.scheme == "([a-z]+)"""").find(source)!!.groupValues[1]
}

/**
 * The replacement backend, started and with the app pointed at it (the `fmgf.server` property that
 * OkHttpBuilder reads); the app's own links it hands out carry the scheme of MainActivity's links.
 */
fun startReplacementBackend(): ReplacementBackend {
    val backend = ReplacementBackend()
    System.setProperty("fmgf.server", backend.start())
    System.setProperty("fmgf.appScheme", appScheme)
    return backend
}

/**
 * What every job test stands on: the replacement backend started for the test as the start starts
 * it, RxJava's io and main schedulers run in line (a request and its answer happen inside the call
 * that made it), and MainActivity started as the system starts it.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppHarness {
    protected lateinit var backend: ReplacementBackend
    protected val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        backend = startReplacementBackend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        installProviders()
    }

    @After
    fun stopBackend() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        System.clearProperty("fmgf.server")
        System.clearProperty("fmgf.appScheme")
        backend.shutdown()
    }

    /** Signs in a user of the backend's seed, as SignInActivity leaves it. */
    protected fun signIn(userId: Long = 1): SignedInUser {
        val u = backend.store.user(userId)!!
        val user = SignedInUser(u.id, u.apiKey, u.email, u.celiac, null)
        UserContext(app).setSignedIn(user)
        return user
    }

    protected fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    /** Runs what is due on the main looper, after letting [ms] milliseconds pass. */
    protected fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Work on other threads (coroutines, Compose): idles the main looper until [done] holds. */
    protected fun waitUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle(10)
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Taps [save], rotates [screen] while the request waits, then answers it; returns the new screen. */
    protected fun <A : Activity> rotateWhileSaving(screen: ActivityController<A>, save: () -> Unit): A {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        save()
        screen.recreate()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        io.triggerActions()
        return screen.get()
    }

    /** The fragments shown in MainActivity's content, the top one last. */
    protected fun MainActivity.shown(): List<Fragment> =
        supportFragmentManager.fragments.filter { it.isVisible && it.id == R.id.main_activity_content }

    /** The fragment on top in MainActivity's content. */
    protected fun MainActivity.top(): Fragment? = shown().lastOrNull()
}
