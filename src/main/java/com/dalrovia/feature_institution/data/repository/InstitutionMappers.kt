/*
 * Turns server rows into Room cache entities, cached entities into the screens' models, and cached
 * entities or models back into server rows for pushing. Several toEntity functions also take rows
 * that are already cached (a student, a bus, a staff map, or the previous copy of the same row)
 * and copy names, roll numbers or phone numbers from them, so the caller has to look those up
 * first; passing null leaves those copied fields null, but the row is still built. Functions that
 * take a syncState store it exactly as given. The student and bus mappers start from the
 * previously cached row, so columns that another fetch fills are not lost.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.feature_institution.data.local.entity.LocalBusRouteEntity
import com.dalrovia.feature_institution.data.local.entity.LocalCalendarEventEntity
import com.dalrovia.feature_institution.data.local.entity.LocalExamSubjectSettingEntity
import com.dalrovia.feature_institution.data.local.entity.LocalGlobalSessionEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationExamEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationRemarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripAttendanceLogEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffBusEnrollmentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryPaymentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryPayoutEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStaffAudioBeaconEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentBusAssignmentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentExamMarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.data.local.entity.WorkspaceEntity
import com.dalrovia.feature_institution.data.remote.dto.BusRouteDto
import com.dalrovia.feature_institution.data.remote.dto.CalendarEventDto
import com.dalrovia.feature_institution.data.remote.dto.ExamSubjectSettingDto
import com.dalrovia.feature_institution.data.remote.dto.GlobalSessionDto
import com.dalrovia.feature_institution.data.remote.dto.GuardianDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationExamDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationLeaveDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkInsertDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkTargetInsertDto
import com.dalrovia.feature_institution.data.remote.dto.ParentBusDto
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripAttendanceLogDto
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffAttendanceDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffBusEnrollmentDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffLeaveQuotaDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryPaymentDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryPayoutDto
import com.dalrovia.feature_institution.data.remote.dto.StaffAudioBeaconDto
import com.dalrovia.feature_institution.data.remote.dto.StudentAdditionalDetailsDto
import com.dalrovia.feature_institution.data.remote.dto.StudentAdditionalFeeDto
import com.dalrovia.feature_institution.data.remote.dto.StudentAttendanceDto
import com.dalrovia.feature_institution.data.remote.dto.StudentBusAssignmentDto
import com.dalrovia.feature_institution.data.remote.dto.StudentDto
import com.dalrovia.feature_institution.data.remote.dto.StudentExamMarkDto
import com.dalrovia.feature_institution.data.remote.dto.StudentFeePaymentDto
import com.dalrovia.feature_institution.data.remote.dto.StudentQrIdentityDto
import com.dalrovia.feature_institution.domain.model.BusRouteStop
import com.dalrovia.feature_institution.domain.model.CalendarEvent
import com.dalrovia.feature_institution.domain.model.ExamSubjectSetting
import com.dalrovia.feature_institution.domain.model.Leave
import com.dalrovia.feature_institution.domain.model.OrganizationExam
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.domain.model.ParentBusTripAttendanceLog
import com.dalrovia.feature_institution.domain.model.Remark
import com.dalrovia.feature_institution.domain.model.RemarkTarget
import com.dalrovia.feature_institution.domain.model.StaffAttendance
import com.dalrovia.feature_institution.domain.model.StudentExamMark
import com.dalrovia.feature_institution.domain.model.Workspace
import kotlinx.serialization.json.Json

// Conversions between the server's rows (DTOs), the Room cache (entities) and the screens'
// models. A cached row's sync_state says whether it still has to be pushed.

internal fun WorkspaceEntity.toDomain() = Workspace(
    id = workspaceId, role = workspaceRole, workspaceSubRole = workspaceSubRole,
    parentOrgId = parentOrganizationId, childOrgId = childOrganizationId, staffId = staffId,
    studentId = studentId, guardianId = guardianId, roleDisplayName = roleDisplayName,
    roleImageUrl = roleImageUrl, roleImageLocalPath = roleImageLocalPath,
)

/**
 * The arguments are positional, so they bind by the order of Leave's parameters; reordering those
 * parameters would silently swap any two of the same type, such as startDate and endDate.
 */
internal fun LocalOrganizationLeaveEntity.toDomain() = Leave(id, leaveType, startDate, endDate, status)

/**
 * Every column is copied one to one, and syncState is whatever the caller passes. A new leave
 * column has to be added here, in toDto below, and in both classes.
 */
internal fun OrganizationLeaveDto.toEntity(syncState: String) = LocalOrganizationLeaveEntity(
    id = id, parentOrganizationId = parent_organization_id, organizationId = organization_id,
    activeSessionId = active_session_id, applicantType = applicant_type, staffId = staff_id,
    staffName = staff_name, staffRoleName = staff_role_name, studentId = student_id,
    studentName = student_name, className = class_name, sectionName = section_name,
    leaveType = leave_type, startDate = start_date, endDate = end_date, isHalfDay = is_half_day,
    halfDayPeriod = half_day_period, reason = reason, status = status, actionRemarks = action_remarks,
    actionBy = action_by, actionByName = action_by_name, actionAt = action_at, isActive = is_active,
    isDeleted = is_deleted, syncState = syncState,
)

/**
 * This is the inverse of toEntity without syncState, so a round trip from entity to DTO to entity
 * keeps every column except the sync state, which the caller supplies again.
 */
internal fun LocalOrganizationLeaveEntity.toDto() = OrganizationLeaveDto(
    id = id, parent_organization_id = parentOrganizationId, organization_id = organizationId,
    active_session_id = activeSessionId, applicant_type = applicantType, staff_id = staffId,
    staff_name = staffName, staff_role_name = staffRoleName, student_id = studentId,
    student_name = studentName, class_name = className, section_name = sectionName,
    leave_type = leaveType, start_date = startDate, end_date = endDate, is_half_day = isHalfDay,
    half_day_period = halfDayPeriod, reason = reason, status = status, action_remarks = actionRemarks,
    action_by = actionBy, action_by_name = actionByName, action_at = actionAt, is_active = isActive,
    is_deleted = isDeleted,
)

/**
 * The attendance DTO does not carry the student's name, roll number, class or section, so they are
 * copied from the cached student. If the student is null, those columns stay null, but the
 * attendance row is still stored.
 */
internal fun StudentAttendanceDto.toEntity(student: LocalStudentEntity?, syncState: String) = LocalStudentAttendanceEntity(
    id = id, organizationId = organization_id, activeSessionId = active_session_id, studentId = student_id,
    studentName = student?.name, rollNumber = student?.rollNumber, classId = student?.classId,
    className = student?.className, sectionId = student?.sectionId, sectionName = student?.sectionName,
    attendanceDate = attendance_date, status = status, remarks = remarks, markedByStaffId = marked_by_staff_id,
    isActive = is_active, isDeleted = is_deleted, syncState = syncState,
)

internal fun LocalStudentAttendanceEntity.toDto() = StudentAttendanceDto(
    id, organizationId, activeSessionId, studentId, attendanceDate, status, remarks, markedByStaffId, isActive, isDeleted,
)

/**
 * Unlike attendance and leaves, fee payments take no syncState here; every column is copied one to
 * one.
 */
internal fun StudentFeePaymentDto.toEntity() = LocalStudentFeePaymentEntity(
    id = id, organizationId = organization_id, activeSessionId = active_session_id, studentId = student_id,
    feeHeadTypeId = fee_head_type_id, receiptNumber = receipt_number, paymentMode = payment_mode,
    paymentDate = payment_date, amountPaid = amount_paid, discountAmount = discount_amount,
    fineAmount = fine_amount, discountReason = discount_reason, cashReceivedByUserId = cash_received_by_user_id,
    chequeNumber = cheque_number, chequeDate = cheque_date, chequeBankName = cheque_bank_name,
    onlineTransactionId = online_transaction_id, onlinePaymentApp = online_payment_app, remarks = remarks,
    status = status, isActive = is_active, isDeleted = is_deleted,
)

/**
 * The inverse of the fee-payment toEntity above, copying the same columns back.
 */
internal fun LocalStudentFeePaymentEntity.toDto() = StudentFeePaymentDto(
    id = id, organization_id = organizationId, active_session_id = activeSessionId, student_id = studentId,
    fee_head_type_id = feeHeadTypeId, receipt_number = receiptNumber, payment_mode = paymentMode,
    payment_date = paymentDate, amount_paid = amountPaid, discount_amount = discountAmount,
    fine_amount = fineAmount, discount_reason = discountReason, cash_received_by_user_id = cashReceivedByUserId,
    cheque_number = chequeNumber, cheque_date = chequeDate, cheque_bank_name = chequeBankName,
    online_transaction_id = onlineTransactionId, online_payment_app = onlinePaymentApp, remarks = remarks,
    status = status, is_active = isActive, is_deleted = isDeleted,
)

/**
 * The fee head's name and code are copied as received and may be null; amount keeps the DTO's
 * default of 0.0 when the server omits it.
 */
internal fun StudentAdditionalFeeDto.toEntity() = LocalStudentAdditionalFeeEntity(
    id = id, organizationId = organization_id, activeSessionId = active_session_id, studentId = student_id,
    globalFeeHeadId = global_fee_head_id, globalFeeHeadName = global_fee_head_name,
    globalFeeHeadCode = global_fee_head_code, amount = amount, isActive = is_active, isDeleted = is_deleted,
)

/**
 * The inverse of the additional-fee toEntity above; the name and code go back even though they are
 * looked-up values.
 */
internal fun LocalStudentAdditionalFeeEntity.toDto() = StudentAdditionalFeeDto(
    id = id, organization_id = organizationId, active_session_id = activeSessionId, student_id = studentId,
    global_fee_head_id = globalFeeHeadId, global_fee_head_name = globalFeeHeadName,
    global_fee_head_code = globalFeeHeadCode, amount = amount, is_active = isActive, is_deleted = isDeleted,
)

/**
 * Positional arguments, so their order must match the entity's constructor, which here takes the
 * columns in the same order as the DTO.
 */
internal fun BusRouteDto.toEntity() = LocalBusRouteEntity(
    id, parent_organization_id, bus_id, stop_name, stop_order, latitude, longitude, scheduled_time, is_active, is_deleted,
)

/**
 * A screen's route stop needs only its name, its order and its coordinates; bus, organization and
 * flags are dropped.
 */
internal fun LocalBusRouteEntity.toDomain() = BusRouteStop(stopName, stopOrder, latitude, longitude)

/** The bus row; the last known position stays from [old], since the bus table does not carry it. */
internal fun ParentBusDto.toEntity(old: LocalParentBusEntity?, staff: Map<String, LocalParentStaffEntity>) = LocalParentBusEntity(
    id = id, parentOrganizationId = parent_organization_id, busNumber = bus_number, busName = bus_name,
    routeName = route_name, maxCapacity = max_capacity, isActive = is_active, isDeleted = is_deleted,
    insuranceExpiryDate = insurance_expiry_date, insuranceImageUrl = insurance_image_url,
    fitnessExpiryDate = fitness_expiry_date, fitnessImageUrl = fitness_image_url,
    pollutionExpiryDate = pollution_expiry_date, pollutionImageUrl = pollution_image_url,
    driverId = driver_id, driverName = staff[driver_id]?.name, driverMobile = staff[driver_id]?.mobileNumber,
    conductorId = conductor_id, conductorName = staff[conductor_id]?.name,
    conductorMobile = staff[conductor_id]?.mobileNumber, lastLatitude = old?.lastLatitude,
    lastLongitude = old?.lastLongitude, lastLocationUpdatedAt = old?.lastLocationUpdatedAt,
)

/**
 * The bus number, bus name, driver name and driver phone come from the cached bus. That bus took
 * its driver details from the staff map in ParentBusDto.toEntity, so staff must be cached before
 * buses, and buses before trips, for these columns to be filled. If the bus is null, they stay
 * null.
 */
internal fun ParentBusTripDto.toEntity(bus: LocalParentBusEntity?) = LocalParentBusTripEntity(
    id = id, parentOrganizationId = parent_organization_id, busId = bus_id, busNumber = bus?.busNumber,
    busName = bus?.busName, driverId = driver_id, driverName = bus?.driverName, driverPhone = bus?.driverMobile,
    tripType = trip_type, status = status, startTime = start_time, endTime = end_time, isActive = is_active,
    isDeleted = is_deleted, linkedMorningTripId = linked_morning_trip_id,
)

/**
 * Drops the bus and driver columns that were copied from the cached bus and sends only the trip's
 * own columns.
 */
internal fun LocalParentBusTripEntity.toDto() = ParentBusTripDto(
    id = id, parent_organization_id = parentOrganizationId, bus_id = busId, driver_id = driverId,
    trip_type = tripType, status = status, start_time = startTime, end_time = endTime,
    linked_morning_trip_id = linkedMorningTripId, is_active = isActive, is_deleted = isDeleted,
)

/**
 * Positional, in the order of ParentBusTrip's parameters; the names copied from the bus are not
 * part of the model.
 */
internal fun LocalParentBusTripEntity.toDomain() = ParentBusTrip(id, busId, tripType, status, startTime, endTime, linkedMorningTripId)

/**
 * Like student attendance: the student's name, roll number, class and section are copied from the
 * cached student, and stay null when it is not cached.
 */
internal fun ParentBusTripAttendanceLogDto.toEntity(student: LocalStudentEntity?, syncState: String) = LocalParentBusTripAttendanceLogEntity(
    id = id, parentOrganizationId = parent_organization_id, organizationId = organization_id,
    activeSessionId = active_session_id, tripId = trip_id, studentId = student_id, studentName = student?.name,
    rollNumber = student?.rollNumber, className = student?.className, sectionName = student?.sectionName,
    status = status, scanLatitude = scan_latitude, scanLongitude = scan_longitude, scannedAt = scanned_at,
    scannedByStaffId = scanned_by_staff_id, isActive = is_active, isDeleted = is_deleted, syncState = syncState,
)

/**
 * Positional in the DTO's order, where the scan coordinates come before scannedAt and
 * scannedByStaffId; the student columns and syncState are dropped.
 */
internal fun LocalParentBusTripAttendanceLogEntity.toDto() = ParentBusTripAttendanceLogDto(
    id, parentOrganizationId, organizationId, activeSessionId, tripId, studentId, status, scanLatitude,
    scanLongitude, scannedAt, scannedByStaffId, isActive, isDeleted,
)

/**
 * The model's parameter order differs from the DTO's: scannedAt and scannedByStaffId come before
 * the coordinates. The arguments follow the model's order.
 */
internal fun LocalParentBusTripAttendanceLogEntity.toDomain() = ParentBusTripAttendanceLog(
    id, parentOrganizationId, organizationId, activeSessionId, tripId, studentId, status, scannedAt,
    scannedByStaffId, scanLatitude, scanLongitude,
)

internal fun ParentBusTripAttendanceLog.toDto() = ParentBusTripAttendanceLogDto(
    id, parentOrgId, orgId, sessionId, tripId, studentId, status, scanLatitude, scanLongitude, scannedAt, scannedByStaffId,
)

/**
 * A null status_code or status_name is stored as an empty string, so the entity's columns are
 * never null. The staff name and role come from the cached staff member, or stay null without it.
 */
internal fun ParentStaffAttendanceDto.toEntity(staff: LocalParentStaffEntity?) = LocalParentStaffAttendanceEntity(
    id = id, parentOrganizationId = parent_organization_id, staffId = staff_id, staffName = staff?.name,
    staffRole = staff?.roleName, attendanceDate = attendance_date, statusId = status_id,
    statusCode = status_code.orEmpty(), statusName = status_name.orEmpty(), isPaidLeave = is_paid_leave,
    checkInTime = check_in_time, checkOutTime = check_out_time, remarks = remarks, isActive = is_active,
    isDeleted = is_deleted,
)

/**
 * Positional, in StaffAttendance's order, which matches the entity's own order apart from the
 * dropped staff name and role.
 */
internal fun LocalParentStaffAttendanceEntity.toDomain() = StaffAttendance(
    id, parentOrganizationId, staffId, attendanceDate, statusId, statusCode, statusName, isPaidLeave,
    checkInTime, checkOutTime, remarks,
)

/**
 * The code and name are sent as the model holds them, so after a round trip through the two
 * functions above, a status code that arrived null is sent back as an empty string.
 */
internal fun StaffAttendance.toDto() = ParentStaffAttendanceDto(
    id, parentOrgId, staffId, attendanceDate, statusId, statusCode, statusName, isPaidLeave, checkInTime, checkOutTime, remarks,
)

/**
 * A one-to-one copy of every column of the event.
 */
internal fun CalendarEventDto.toEntity() = LocalCalendarEventEntity(
    id = id, parentOrganizationId = parent_organization_id, organizationId = organization_id,
    activeSessionId = active_session_id, name = name, description = description, startDate = start_date,
    endDate = end_date, eventType = event_type, isSchoolClosed = is_school_closed, isActive = is_active,
    isDeleted = is_deleted,
)

/**
 * CalendarEvent takes description last, while the entity and DTO take it right after the name, so
 * the positional order here differs from theirs.
 */
internal fun LocalCalendarEventEntity.toDomain() = CalendarEvent(
    id, parentOrganizationId, organizationId, activeSessionId, name, startDate, endDate, eventType, isSchoolClosed, description,
)

/**
 * Back in the DTO's order, with description after name. is_active and is_deleted are not passed,
 * so they take the DTO's defaults, whatever the cached row had.
 */
internal fun CalendarEvent.toDto() = CalendarEventDto(
    id, parentOrgId, orgId, sessionId, name, description, startDate, endDate, eventType, isSchoolClosed,
)

/**
 * Positional; the class and subject names come in the DTO itself, so no cached rows are needed.
 */
internal fun ExamSubjectSettingDto.toEntity() = LocalExamSubjectSettingEntity(
    id, organization_id, active_session_id, exam_id, class_id, subject_id, class_name, subject_name, max_marks,
    minimum_passing_marks, grading_system, is_deleted,
)

/**
 * Drops the organization, the session, the class name, the grading system and is_deleted; a
 * deleted setting still converts, so filtering has to happen before this call.
 */
internal fun LocalExamSubjectSettingEntity.toDomain() =
    ExamSubjectSetting(id, examId, classId, subjectId, subjectName, maxMarks, minimumPassingMarks)

/**
 * A one-to-one copy of the exam's columns.
 */
internal fun OrganizationExamDto.toEntity() = LocalOrganizationExamEntity(
    id = id, organizationId = organization_id, activeSessionId = active_session_id, examTypeId = exam_type_id,
    name = name, startDate = start_date, endDate = end_date, isActive = is_active, isDeleted = is_deleted,
)

/**
 * Positional, in the order of OrganizationExam's parameters.
 */
internal fun LocalOrganizationExamEntity.toDomain() = OrganizationExam(id, examTypeId, name, startDate, endDate)

/**
 * The student's name and roll number come from the cached student; the marks and the absence flags
 * are copied as received.
 */
internal fun StudentExamMarkDto.toEntity(student: LocalStudentEntity?) = LocalStudentExamMarkEntity(
    id = id, organizationId = organization_id, activeSessionId = active_session_id, examId = exam_id,
    classId = class_id, subjectId = subject_id, studentId = student_id, obtainedMarks = obtained_marks,
    isAbsent = is_absent, isMedicalLeave = is_medical_leave, teacherRemarks = teacher_remarks,
    isActive = is_active, isDeleted = is_deleted, studentName = student?.name, rollNumber = student?.rollNumber,
)

/**
 * Positional in the model's order; the student name and roll number are not carried into the
 * model.
 */
internal fun LocalStudentExamMarkEntity.toDomain() = StudentExamMark(
    id, organizationId, activeSessionId, examId, classId, subjectId, studentId, obtainedMarks, isAbsent,
    isMedicalLeave, teacherRemarks,
)

internal fun StudentExamMark.toDto() = StudentExamMarkDto(
    id, orgId, sessionId, examId, classId, subjectId, studentId, obtainedMarks, isAbsent, isMedicalLeave, teacherRemarks,
)

/** One cached row per target of the remark; a remark with no targets is kept as one "All" row. */
internal fun OrganizationRemarkDto.toEntities(targets: List<OrganizationRemarkTargetInsertDto>, syncState: String) =
    targets.ifEmpty { listOf(OrganizationRemarkTargetInsertDto(id, id, "All")) }.map { t ->
        LocalOrganizationRemarkEntity(
            targetId = t.id, id = id, parentOrganizationId = parent_organization_id, organizationId = organization_id,
            activeSessionId = active_session_id, content = content, category = category, priority = priority,
            creatorUserId = creator_user_id, creatorUserName = creator_user_name, creatorRoleName = creator_role_name,
            visibilityType = visibility_type, visibilityAudienceJson = visibility_audience_json?.toString() ?: "[]",
            isPinned = is_pinned, pinExpiresAt = pin_expires_at, expiresAt = expires_at, targetType = t.target_type,
            targetStudentId = t.target_student_id, targetStudentName = t.target_student_name,
            targetClassName = t.target_class_name, targetSectionName = t.target_section_name,
            targetGuardianId = t.target_guardian_id, targetGuardianName = t.target_guardian_name,
            targetStaffId = t.target_staff_id, targetStaffName = t.target_staff_name, targetUserId = t.target_user_id,
            attachmentsJson = attachments_json?.toString() ?: "[]", isActive = is_active,
            isDeleted = is_deleted || t.is_deleted, createdAt = created_at, updatedAt = updated_at, syncState = syncState,
        )
    }

/**
 * The JSON columns that toEntities stored as text ("[]" when absent) are parsed back into
 * JsonElement; Json.parseToJsonElement throws a SerializationException on text that is not valid
 * JSON. isDeleted is the row's flag, which toEntities set to true when either the remark or that
 * row's target was deleted.
 */
internal fun LocalOrganizationRemarkEntity.toRemarkDto() = OrganizationRemarkInsertDto(
    id = id, parent_organization_id = parentOrganizationId, organization_id = organizationId,
    active_session_id = activeSessionId, content = content, category = category, priority = priority,
    creator_user_id = creatorUserId, creator_user_name = creatorUserName, creator_role_name = creatorRoleName,
    visibility_type = visibilityType, visibility_audience_json = Json.parseToJsonElement(visibilityAudienceJson),
    is_pinned = isPinned, pin_expires_at = pinExpiresAt, expires_at = expiresAt,
    attachments_json = Json.parseToJsonElement(attachmentsJson), is_active = isActive, is_deleted = isDeleted,
)

/**
 * targetId becomes the target's id and id its remark_id. For the row built by the "All" fallback
 * in toEntities, targetId equals the remark's own id.
 */
internal fun LocalOrganizationRemarkEntity.toTargetDto() = OrganizationRemarkTargetInsertDto(
    id = targetId, remark_id = id, target_type = targetType, target_student_id = targetStudentId,
    target_student_name = targetStudentName, target_class_name = targetClassName,
    target_section_name = targetSectionName, target_guardian_id = targetGuardianId,
    target_guardian_name = targetGuardianName, target_staff_id = targetStaffId, target_staff_name = targetStaffName,
    target_user_id = targetUserId, is_deleted = isDeleted,
)

/** The remark as the screens show it: its category is the title, its text the description. */
internal fun LocalOrganizationRemarkEntity.toDomain() = Remark(
    id = id, creatorUserId = creatorUserId, visibilityType = visibilityType, priority = priority, isPinned = isPinned,
    createdAt = createdAt.orEmpty(), title = category, description = content, createdBy = creatorUserName,
    creatorWorkspaceRoleId = creatorRoleName,
)

/**
 * Positional; any of the three ids may be null, for example on an "All" row, which has no target
 * student, guardian or staff.
 */
internal fun LocalOrganizationRemarkEntity.toTarget() = RemarkTarget(targetStudentId, targetGuardianId, targetStaffId)

/**
 * The student row with its class, section, guardian and QR identity; the profile details that only
 * syncStudentProfileDetails fetches stay as [old] had them.
 */
internal fun StudentDto.toEntity(
    old: LocalStudentEntity?,
    className: String?,
    sectionName: String?,
    guardian: GuardianDto?,
    qr: StudentQrIdentityDto?,
): LocalStudentEntity {
    // Without a cached student, a minimal row is built with nationality "Indian" and
    // isSingleGirlChild false, the same values StudentAdditionalDetailsDto defaults to; the rest
    // of the columns take the entity's defaults until withDetails fills them. With a cached row,
    // its details are kept.
    val base = old ?: LocalStudentEntity(
        id = id, organizationId = organization_id, activeSessionId = active_session_id, name = name,
        srNumber = sr_number, admissionDate = admission_date, dateOfBirth = date_of_birth, isActive = is_active,
        isDeleted = is_deleted, guardianId = guardian_id, nationality = "Indian", isSingleGirlChild = false,
    )
    // Every column the student row and the lookups supply is overwritten, even with null. A null
    // qr clears all four QR columns, and a null className clears the cached name. Only the
    // guardian name and mobile fall back to the cached row: with guardian null, a stored
    // guardianName survives. lastSyncedAt is the current time in epoch milliseconds.
    return base.copy(
        organizationId = organization_id, activeSessionId = active_session_id, name = name, gender = gender,
        srNumber = sr_number, admissionDate = admission_date, dateOfBirth = date_of_birth,
        enrollmentNumber = enrollment_number, imageUrl = image_url, isActive = is_active, isDeleted = is_deleted,
        guardianId = guardian_id, guardianName = guardian?.name ?: base.guardianName,
        guardianMobile = guardian?.mobile_number ?: base.guardianMobile, categoryId = category_id,
        bloodGroupId = blood_group_id, studentStatusId = student_status_id, addressAreaId = address_area_id,
        addressDetails = address_details, classId = class_id, className = className, sectionId = section_id,
        sectionName = sectionName, rollNumber = roll_number, qrIdentityId = qr?.id, qrTokenHash = qr?.token_hash,
        qrStatus = qr?.status, qrExpiryDate = qr?.expiry_date, lastSyncedAt = System.currentTimeMillis(),
    )
}

/** The student's family, previous-school, health and bank details from organization_student_additional_details. */
internal fun LocalStudentEntity.withDetails(d: StudentAdditionalDetailsDto, motherTongueName: String?, permanentAreaName: String?) = copy(
    motherTongueId = d.mother_tongue_id, motherTongueName = motherTongueName, religion = d.religion,
    nationality = d.nationality, identificationMark = d.identification_mark, isSingleGirlChild = d.is_single_girl_child,
    casteCertificateNumber = d.caste_certificate_number, fatherName = d.father_name, fatherMobile = d.father_mobile,
    fatherEmail = d.father_email, fatherQualification = d.father_qualification, fatherOccupation = d.father_occupation,
    parentsAadhaarFather = d.parents_aadhaar_father, motherName = d.mother_name, motherMobile = d.mother_mobile,
    motherEmail = d.mother_email, motherQualification = d.mother_qualification, motherOccupation = d.mother_occupation,
    parentsAadhaarMother = d.parents_aadhaar_mother, familyAnnualIncome = d.family_annual_income,
    permanentAddressDetails = d.permanent_address_details, permanentAddressAreaId = d.permanent_address_area_id,
    permanentAreaName = permanentAreaName, previousSchoolName = d.previous_school_name, previousClass = d.previous_class,
    previousBoard = d.previous_board, tcNumber = d.tc_number, tcDate = d.tc_date, previousMarks = d.previous_marks,
    height = d.height, weight = d.weight, medicalConditions = d.medical_conditions,
    regularMedications = d.regular_medications, emergencyContactName = d.emergency_contact_name,
    emergencyContactPhone = d.emergency_contact_phone, bankAccountNumber = d.bank_account_number,
    bankName = d.bank_name, bankBranch = d.bank_branch, bankIfsc = d.bank_ifsc,
    bankAccountHolder = d.bank_account_holder, studentAadhar = d.student_aadhar,
)

/**
 * The staff row with its names, salary, leave quota and bus: the bus it drives or conducts, else
 * the one it rides ([enrollment]).
 */
internal fun ParentStaffDto.toEntity(
    roleName: String?,
    subjectName: String?,
    areaName: String?,
    salary: ParentStaffSalaryDto?,
    quota: ParentStaffLeaveQuotaDto?,
    bus: ParentBusDto?,
    enrollment: ParentStaffBusEnrollmentDto?,
) = LocalParentStaffEntity(
    id = id, parentOrganizationId = parent_organization_id, name = name, mobileNumber = mobile_number, email = email,
    gender = gender, dateOfJoining = date_of_joining, dateOfBirth = date_of_birth, panNumber = pan_number,
    aadhaarNumber = aadhaar_number, licenseNumber = license_number, licenseExpiryDate = license_expiry_date,
    isActive = is_active, isDeleted = is_deleted, roleId = role_id, roleName = roleName, subjectId = subject_id,
    subjectName = subjectName, addressAreaId = address_area_id, addressAreaName = areaName, leaveQuotaId = quota?.id,
    totalLeaves = quota?.total_leaves ?: 0.0, salaryId = salary?.id, monthlySalary = salary?.monthly_salary ?: 0.0,
    bankName = salary?.bank_name, bankAccountNumber = salary?.bank_account_number, ifscCode = salary?.ifsc_code,
    upiId = salary?.upi_id, busAssignmentId = enrollment?.id, busId = bus?.id, busNumber = bus?.bus_number,
    busName = bus?.bus_name, routeName = bus?.route_name,
    roleInBus = when (id) {
        // when(id) tests the branches in order, so a staff member who is both driver and conductor
        // gets "Driver". With bus null, bus?.driver_id is null and the non-null id cannot match
        // it, so the result comes from else, which gives null. Example: id "s1" and a bus whose
        // driver_id is "s1" gives "Driver".
        bus?.driver_id -> "Driver"
        // Reached only when id is not the driver; any other staff member gets "Passenger" when a
        // bus is given, and null without one.
        bus?.conductor_id -> "Conductor"
        else -> bus?.let { "Passenger" }
    },
)

/**
 * Positional arguments, bound by the order of the entity's constructor, which takes the salary
 * columns in the DTO's order.
 */
internal fun ParentStaffSalaryDto.toEntity() = LocalParentStaffSalaryEntity(
    id, parent_organization_id, staff_id, monthly_salary, bank_name, bank_account_number, ifsc_code, upi_id, is_active, is_deleted,
)

/**
 * Positional: month, year, amounts, lock fields and flags, in the DTO's order.
 */
internal fun ParentStaffSalaryPayoutDto.toEntity() = LocalParentStaffSalaryPayoutEntity(
    id, parent_organization_id, staff_id, payout_month, payout_year, salary_amount, bonus, deduction, is_locked,
    locked_at, locked_by, is_active, is_deleted,
)

/**
 * Positional; the payment columns keep the DTO's order, from payment date through the
 * online-payment fields to the flags.
 */
internal fun ParentStaffSalaryPaymentDto.toEntity() = LocalParentStaffSalaryPaymentEntity(
    id, parent_organization_id, staff_id, payment_date, amount_paid, payment_mode, cash_paid_by_user_id, cheque_number,
    cheque_date, cheque_bank_name, online_transaction_id, online_payment_app, remarks, is_active, is_deleted,
)

/**
 * Positional, in the DTO's order; fare and auto_deduct_from_salary are copied as received.
 */
internal fun ParentStaffBusEnrollmentDto.toEntity() = LocalParentStaffBusEnrollmentEntity(
    id, parent_organization_id, organization_id, active_session_id, staff_id, bus_id, joining_date, monthly_fare,
    auto_deduct_from_salary, is_active, is_deleted,
)

/**
 * Positional; staff_id comes first in the entity, and the columns are copied as received.
 */
internal fun StaffAudioBeaconDto.toEntity() =
    LocalStaffAudioBeaconEntity(staff_id, parent_organization_id, audio_code, secret_salt, valid_until, is_active)

/**
 * Positional; the session's dates and update_before_ending_days come after the flags, as in the
 * DTO.
 */
internal fun GlobalSessionDto.toEntity() =
    LocalGlobalSessionEntity(id, name, is_active, is_deleted, starting_date, ending_date, update_before_ending_days)

/**
 * A null organization or session id is stored as an empty string, so the entity's columns are
 * never null.
 */
internal fun StudentBusAssignmentDto.toEntity() = LocalStudentBusAssignmentEntity(
    id, organization_id.orEmpty(), active_session_id.orEmpty(), student_id, bus_id, pickup_stop, is_active, is_deleted,
)
