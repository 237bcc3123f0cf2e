package com.dalrovia.core.database

import android.content.Context
import com.dalrovia.feature_institution.data.local.InstitutionDatabase

/**
 * Single entry point for obtaining the institution [InstitutionDatabase].
 */
object AppDatabase {

    /**
     * Delegates to InstitutionDatabase.getDatabase, so every caller gets whatever instance it
     * returns.
     */
    fun getDatabase(context: Context): InstitutionDatabase =
        InstitutionDatabase.getDatabase(context)
}
