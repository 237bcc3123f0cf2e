package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.domain.model.Remark
import com.dalrovia.feature_institution.domain.model.RemarkTarget
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Writes a remark: its target (everyone, a student or a staff member, as the role allows), its
 * category, priority and pin, and its text. Submitting saves it with its targets through
 * addRemark (kept on the device while the server can't be reached) and calls [onSubmitted]. A
 * remark with no text, or a student or staff target with nobody picked, can't be submitted.
 */
@Composable
fun AddRemarksFabSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit,
    onSubmitted: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val workspace = state.activeWorkspace
    val role = workspace?.role.orEmpty()
    val isGuardian = role.equals("Guardian", ignoreCase = true)
    val isStudent = role.equals("Student", ignoreCase = true)
    val isAdmin = DashboardRole.of(role) == DashboardRole.ADMIN
    // Guardians write about their ward, students to staff; only admins address everyone.
    val allowedTargetTypes = when {
        isGuardian -> listOf("Student")
        isStudent -> listOf("Staff")
        isAdmin -> listOf("All", "Student", "Staff")
        else -> listOf("Student", "Staff")
    }

    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val insetBg = if (isDark) AppColors.darkInset else Color.White
    val insetBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen

    val selectedTargetType = remember { mutableStateOf(allowedTargetTypes.first()) }
    val selectedChild = remember { mutableStateOf<InstitutionStudent?>(state.guardianStudents.firstOrNull()) }
    val selectedStudent = remember { mutableStateOf<LocalStudentEntity?>(null) }
    val studentSearchQuery = remember { mutableStateOf("") }
    val searchedStudents = remember { mutableStateOf(emptyList<LocalStudentEntity>()) }
    val selectedStaff = remember { mutableStateOf<LocalParentStaffEntity?>(null) }
    val staffSearchQuery = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("General") }
    val priority = remember { mutableStateOf("Medium") }
    val pinned = remember { mutableStateOf(false) }
    val remarkText = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }

    BackHandler(onBack = onBack)
    LaunchedEffect(workspace?.parentOrgId) { workspace?.parentOrgId?.let { viewModel.loadOfflineStaff(it) } }
    LaunchedEffect(studentSearchQuery.value) { searchStudents(context, studentSearchQuery, searchedStudents) }
    LaunchedEffect(state.guardianStudents) { if (selectedChild.value == null) selectedChild.value = state.guardianStudents.firstOrNull() }

    val filteredStaff = state.offlineStaff.filter { staff ->
        val query = staffSearchQuery.value.trim()
        query.isEmpty() || staff.name.contains(query, ignoreCase = true) || staff.roleName?.contains(query, ignoreCase = true) == true
    }
    val child = selectedChild.value
    val target: List<RemarkTarget>? = when (selectedTargetType.value) {
        "All" -> emptyList()
        "Student" -> if (isGuardian) child?.let { listOf(RemarkTarget(targetStudentId = it.id, targetGuardianId = workspace?.guardianId)) }
            else selectedStudent.value?.let { listOf(RemarkTarget(targetStudentId = it.id, targetGuardianId = it.guardianId)) }
        "Staff" -> selectedStaff.value?.let { listOf(RemarkTarget(targetStaffId = it.id)) }
        else -> null
    }
    val canSubmit = target != null && remarkText.value.isNotBlank() && !isSubmitting.value

    val submit: () -> Unit = submit@{
        val targets = target ?: return@submit
        isSubmitting.value = true
        val remark = Remark(
            id = UUID.randomUUID().toString(),
            creatorUserId = state.userId,
            visibilityType = if (targets.isEmpty()) "Public" else "Private",
            priority = priority.value,
            isPinned = pinned.value,
            createdAt = "",
            title = category.value,
            description = remarkText.value.trim(),
            createdBy = workspace?.roleDisplayName,
            creatorWorkspaceRoleId = workspace?.role
        )
        scope.launch {
            viewModel.repository.addRemark(remark, targets)
                .onSuccess {
                    InstituteToast.showSuccess(if (isHindi) "टिप्पणी सहेजी गई" else "Remark saved")
                    onSubmitted()
                }
                .onFailure { InstituteToast.showError(if (isHindi) "टिप्पणी सहेजी नहीं जा सकी" else "Could not save the remark", it.message) }
            isSubmitting.value = false
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(canvas).statusBarsPadding()) {
        SubScreenTopBar(
            title = if (isHindi) "नई टिप्पणी" else "Add Remark",
            subtitle = workspace?.roleDisplayName,
            cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
            onBack = onBack
        )
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                AddRemarksFabSubScreenContent(
                    isHindi, textPrimary, isGuardian, insetBorder, insetBg, emerald, allowedTargetTypes, textSecondary,
                    selectedTargetType, state, selectedChild, selectedStudent, searchedStudents.value, studentSearchQuery,
                    selectedStaff, filteredStaff, staffSearchQuery
                )
            }
            Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                AddRemarksFormContent(
                    isHindi, isDark, textPrimary, textSecondary, insetBg, insetBorder, emerald, cardBorder,
                    isAdmin, isGuardian, isStudent, category, priority, pinned
                )
            }
            Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text(if (isHindi) "3. टिप्पणी लिखें" else "3. Write Remark", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    OutlinedTextField(
                        value = remarkText.value,
                        onValueChange = { remarkText.value = it },
                        label = { Text(if (isHindi) "टिप्पणी" else "Remark") },
                        minLines = 3,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            Button(
                onClick = submit,
                enabled = canSubmit,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = emerald, contentColor = Color.White)
            ) {
                Text(if (isHindi) "टिप्पणी भेजें" else "Submit Remark", fontWeight = FontWeight.Bold)
            }
        }
    }
}
