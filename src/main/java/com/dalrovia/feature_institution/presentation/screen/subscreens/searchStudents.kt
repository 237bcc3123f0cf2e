/*
 * Searches students in the local database through institutionDao and writes the returned rows into
 * the caller's Compose state on the main dispatcher.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

suspend fun searchStudents(
    context: android.content.Context,
    searchQuery: androidx.compose.runtime.MutableState<String>,
    searchedStudents: androidx.compose.runtime.MutableState<List<com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity>>
) {
    val db = com.dalrovia.core.database.AppDatabase.getDatabase(context)
    // A non-blank query is wrapped in % wildcards ("ann" becomes "%ann%"), while a blank query
    // passes an empty string.
    val results = if (searchQuery.value.isNotBlank()) {
        db.institutionDao().searchStudentsOffline("%${searchQuery.value}%")
    } else {
        db.institutionDao().searchStudentsOffline("")
    }

    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
        searchedStudents.value = results
    }
}
