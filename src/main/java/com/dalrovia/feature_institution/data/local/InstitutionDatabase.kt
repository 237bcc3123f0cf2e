package com.dalrovia.feature_institution.data.local

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import com.dalrovia.core.auth.SessionManager
import com.dalrovia.feature_institution.data.local.dao.InstitutionDao

abstract class InstitutionDatabase : RoomDatabase() {
    abstract fun institutionDao(): InstitutionDao

    companion object {
        // Cached database instances, keyed by the session-specific database name
        private val instances = mutableMapOf<String, InstitutionDatabase>()

        fun getDatabase(context: Context): InstitutionDatabase {
            // Locking the companion guards the plain map, so concurrent callers never build two
            // instances for one name.
            synchronized(this) {
                val dbName = SessionManager(context.applicationContext)
                    .databaseName("vidyasetu_database")
                // Each distinct session name gets its own cached instance; earlier ones stay
                // cached.
                return instances.getOrPut(dbName) {
                    Room.databaseBuilder(
                        context.applicationContext,
                        InstitutionDatabase::class.java,
                        dbName
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                }
            }
        }
    }
}
