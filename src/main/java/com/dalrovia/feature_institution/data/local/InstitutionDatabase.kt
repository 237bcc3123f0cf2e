/*
 * Defines the Room database behind the institution feature: 28 entity tables behind one DAO, and
 * one cached instance per database name. getDatabase asks SessionManager for the name, then
 * returns the cached instance for that name or builds a new one. Callers with the same name share
 * one instance, and a different name gets a separate database file.
 */
package com.dalrovia.feature_institution.data.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.database.Converters
import com.dalrovia.feature_institution.data.local.dao.InstitutionDao
import com.dalrovia.feature_institution.data.local.entity.*

// The table order is the order in which InstitutionDatabase_Impl creates them.
@Database(
    entities = [
        WorkspaceEntity::class,
        LocalChildOrgSetupEntity::class,
        LocalParentBusEntity::class,
        LocalStudentEntity::class,
        LocalStudentAdditionalFeeEntity::class,
        LocalStudentFeePaymentEntity::class,
        LocalParentExpenseEntity::class,
        LocalStudentAttendanceEntity::class,
        LocalParentBusTripAttendanceLogEntity::class,
        LocalParentBusTripEntity::class,
        LocalOrganizationLeaveEntity::class,
        LocalOrganizationRemarkEntity::class,
        LocalCalendarEventEntity::class,
        LocalParentStaffAttendanceEntity::class,
        LocalParentStaffEntity::class,
        LocalStudentUserLinkEntity::class,
        LocalOrganizationExamEntity::class,
        LocalExamSubjectSettingEntity::class,
        LocalStudentExamMarkEntity::class,
        LocalBusRouteEntity::class,
        LocalParentStaffSalaryEntity::class,
        LocalParentStaffSalaryPayoutEntity::class,
        LocalParentStaffSalaryPaymentEntity::class,
        LocalParentStaffBusEnrollmentEntity::class,
        LocalParentStaffBusFareEntity::class,
        LocalGlobalSessionEntity::class,
        LocalStaffAudioBeaconEntity::class,
        LocalStudentBusAssignmentEntity::class,
    ],
    version = 45,
    exportSchema = false,
)
/**
 * Room applies these converters to every entity and DAO query in this database.
 */
@TypeConverters(Converters::class)
abstract class InstitutionDatabase : RoomDatabase() {
    abstract fun institutionDao(): InstitutionDao

    /** The attendance history screen's name for the same DAO. */
    fun dashboardDao(): InstitutionDao = institutionDao()

    companion object {
        // Cached database instances, keyed by the session-specific database name
        private val instances = mutableMapOf<String, InstitutionDatabase>()

        // Callers should get the database through this method, not by building it directly, so
        // that every caller with the same name shares one instance.
        fun getDatabase(context: Context): InstitutionDatabase {
            // Locks on the companion object because the plain map is not thread-safe, and two
            // threads racing on a miss could otherwise build two databases for one name.
            synchronized(this) {
                // Uses the application context so that a cached database never keeps an Activity
                // alive.
                val dbName = SessionManager(context.applicationContext)
                    .databaseName("vidyasetu_database")
                // Builds only when the name is missing. Entries are never removed, so each name
                // used stays open for the life of the process.
                return instances.getOrPut(dbName) {
                    // With destructive fallback, raising the version above 45 without a migration
                    // drops and recreates every table, which erases the local data.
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
