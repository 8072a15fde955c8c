package com.zalvotix.fmgf

import android.app.Application
import androidx.room.Room
import com.google.firebase.FirebaseApp

/**
 * The application: creates the Room database, the house ads and the analytics stand-in, and
 * holds them for the whole process. Callers use both forms, MyApplication.analytics and
 * MyApplication.getAnalytics() (likewise database and ads); each is null until onCreate has run.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // No manifest merger brings Firebase's init provider, so Firebase is started here from
        // the app's google_app_id and related string resources (nothing happens without them).
        FirebaseApp.initializeApp(this)

        // Some callers read the database on the main thread (the address fallback of the location
        // fragments), so main-thread queries are allowed.
        database = Room.databaseBuilder(this, AppDatabase::class.java, AppDatabase.NAME)
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
        ads = Ads.create(this)
        analytics = Analytics()
    }

    companion object {
        @get:JvmName("analyticsValue")
        var analytics: Analytics? = null
            private set

        @get:JvmName("databaseValue")
        var database: AppDatabase? = null
            private set

        @get:JvmName("adsValue")
        var ads: Ads? = null
            private set

        @JvmStatic
        fun getAnalytics(): Analytics? = analytics

        @JvmStatic
        fun getDatabase(): AppDatabase? = database

        @JvmStatic
        fun getAds(): Ads? = ads
    }
}
