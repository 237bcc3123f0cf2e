package com.dalrovia.feature_institution.data.local.entity

/**
 * Rows built without lastSyncedAt or syncState are stamped as synced at construction time;
 * organization and session may be null.
 */
data class LocalParentStaffBusEnrollmentEntity(
    val id: String,
    val parentOrganizationId: String,
    val organizationId: String? = null,
    val activeSessionId: String? = null,
    val staffId: String,
    val busId: String,
    val joiningDate: String,
    val monthlyFare: Double,
    val autoDeductFromSalary: Boolean,
    val isActive: Boolean,
    val isDeleted: Boolean,
    val lastSyncedAt: Long = System.currentTimeMillis(),
    val syncState: String = "SYNCED",
)
