package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_staff`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_parent_staff")
data class LocalParentStaffEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    val name: String,
    @ColumnInfo(name = "mobile_number") val mobileNumber: String,
    val email: String? = null,
    val gender: String? = null,
    @ColumnInfo(name = "date_of_joining") val dateOfJoining: String,
    @ColumnInfo(name = "date_of_birth") val dateOfBirth: String? = null,
    @ColumnInfo(name = "pan_number") val panNumber: String? = null,
    @ColumnInfo(name = "aadhaar_number") val aadhaarNumber: String? = null,
    @ColumnInfo(name = "license_number") val licenseNumber: String? = null,
    @ColumnInfo(name = "license_expiry_date") val licenseExpiryDate: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "role_id") val roleId: String? = null,
    @ColumnInfo(name = "role_name") val roleName: String? = null,
    @ColumnInfo(name = "subject_id") val subjectId: String? = null,
    @ColumnInfo(name = "subject_name") val subjectName: String? = null,
    @ColumnInfo(name = "address_area_id") val addressAreaId: String? = null,
    @ColumnInfo(name = "address_area_name") val addressAreaName: String? = null,
    @ColumnInfo(name = "leave_quota_id") val leaveQuotaId: String? = null,
    @ColumnInfo(name = "total_leaves") val totalLeaves: Double,
    @ColumnInfo(name = "salary_id") val salaryId: String? = null,
    @ColumnInfo(name = "monthly_salary") val monthlySalary: Double,
    @ColumnInfo(name = "bank_name") val bankName: String? = null,
    @ColumnInfo(name = "bank_account_number") val bankAccountNumber: String? = null,
    @ColumnInfo(name = "ifsc_code") val ifscCode: String? = null,
    @ColumnInfo(name = "upi_id") val upiId: String? = null,
    @ColumnInfo(name = "bus_assignment_id") val busAssignmentId: String? = null,
    @ColumnInfo(name = "bus_id") val busId: String? = null,
    @ColumnInfo(name = "bus_number") val busNumber: String? = null,
    @ColumnInfo(name = "bus_name") val busName: String? = null,
    @ColumnInfo(name = "route_name") val routeName: String? = null,
    @ColumnInfo(name = "role_in_bus") val roleInBus: String? = null,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
