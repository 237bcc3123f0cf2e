package com.dalrovia

import android.app.Application
import android.content.Context
import com.dalrovia.core.network.SupabaseClient

class VidyaSetuApplication : Application() {
    companion object {
        /** Set in onCreate, before anything builds the Supabase client. */
        lateinit var appContext: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        SupabaseClient.prewarm()
    }
}
