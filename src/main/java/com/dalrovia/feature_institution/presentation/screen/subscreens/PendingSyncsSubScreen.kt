/*
 * Shows the leaves, remarks and fee payments that the local database still holds with the pending
 * sync state, under the sync card. A LaunchedEffect reads all three lists through the institution
 * DAO into remembered states, and reads them again whenever the unsynced count or the syncing flag
 * changes. The LazyColumn always starts with the sync card, then adds a header and one card per
 * row for each non-empty list. Each row is drawn by a PendingSyncs*CardItem built for its index,
 * which casts the element to its entity type and hands it to the matching *CardContent function.
 * All three content functions lay out through PendingCardLines.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.database.AppDatabase
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationRemarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * The writes kept on the device while the server could not be reached (leaves, remarks, fee
 * payments; sync_state PENDING) and the sync card whose "Sync Now" sends SyncAllPending. The lists
 * are read again whenever the pending count changes, so they empty once the server has them.
 */
@Composable
fun PendingSyncsSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    // In dark mode every colour comes from AppColors; otherwise fixed light values are used, so
    // changing the app's dark palette does not affect light mode.
    val context = LocalContext.current
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)

    // Each list starts empty, so on first composition only the sync card shows until the effect
    // below has read the database.
    val pendingLeaves = remember { mutableStateOf(emptyList<LocalOrganizationLeaveEntity>()) }
    val pendingRemarks = remember { mutableStateOf(emptyList<LocalOrganizationRemarkEntity>()) }
    val pendingFees = remember { mutableStateOf(emptyList<LocalStudentFeePaymentEntity>()) }
    BackHandler(onBack = onBack)
    // Keyed on both values, so the lists are read again when a sync starts or ends as well as when
    // the unsynced count changes. A key that stays the same does not restart the read.
    LaunchedEffect(state.totalUnsyncedCount, state.isSyncingLogs) {
        // The DAO calls are made directly from the effect's coroutine, bypassing the view model,
        // so these lists do not go through InstitutionUiState.
        val dao = AppDatabase.getDatabase(context).institutionDao()
        pendingLeaves.value = dao.getLeavesBySyncState(InstitutionRepositoryImpl.SYNC_PENDING)
        // Remarks that share an id collapse to the first one returned, so each remark id appears
        // once in the list and in its header count.
        pendingRemarks.value = dao.getRemarksBySyncState(InstitutionRepositoryImpl.SYNC_PENDING).distinctBy { it.id }
        pendingFees.value = dao.getFeePaymentsBySyncState(InstitutionRepositoryImpl.SYNC_PENDING)
    }

    Column(modifier = Modifier.fillMaxSize().background(canvas).statusBarsPadding()) {
        SubScreenTopBar(
            title = if (isHindi) "लंबित सिंक" else "Pending Syncs",
            subtitle = null,
            cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
            onBack = onBack
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The sync card is outside the if blocks below, so it shows even when no rows are
            // pending.
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.primaryContainer
                ) {
                    Column { SyncCardContent(isHindi, state, viewModel, state.userId) }
                }
            }
            // A section and its header appear only when its list has rows, so with nothing pending
            // the screen shows just the sync card.
            if (pendingLeaves.value.isNotEmpty()) {
                item { PendingLeavesHeader(isHindi, pendingLeaves) }
                // The list is read into a local once, so the item count and every card built for
                // this pass refer to the same list.
                val leaves = pendingLeaves.value
                // The content type maps every row to null through PendingSyncsNullItem, and no key
                // is given, so rows are identified by position. The leave card takes subtitle
                // before text colour, which is why textSecondary comes before textPrimary here.
                items(count = leaves.size, contentType = PendingSyncsLeaveItemContentType(PendingSyncsNullItem, leaves)) { index ->
                    PendingSyncsLeaveCardItem(leaves, cardBg, cardBorder, textSecondary, textPrimary, isHindi)(this, index)
                }
            }
            if (pendingRemarks.value.isNotEmpty()) {
                // The count in the header is the size after duplicate ids were removed.
                item { PendingSectionHeader(if (isHindi) "पेंडिंग टिप्पणियाँ - ${pendingRemarks.value.size}" else "Pending Remarks - ${pendingRemarks.value.size}") }
                val remarks = pendingRemarks.value
                items(count = remarks.size, contentType = PendingSyncsRemarkItemContentType(PendingSyncsNullItem, remarks)) { index ->
                    PendingSyncsRemarkCardItem(remarks, cardBg, cardBorder, textSecondary, textPrimary, isHindi)(this, index)
                }
            }
            if (pendingFees.value.isNotEmpty()) {
                item { PendingSectionHeader(if (isHindi) "पेंडिंग फीस भुगतान - ${pendingFees.value.size}" else "Pending Fee Payments - ${pendingFees.value.size}") }
                val fees = pendingFees.value
                // The fee card takes text colour before subtitle colour, so textPrimary comes
                // first here, the reverse of the leave and remark calls.
                items(count = fees.size, contentType = PendingSyncsFeeItemContentType(PendingSyncsFeeNullItem, fees)) { index ->
                    PendingSyncsFeeCardItem(fees, cardBg, cardBorder, textPrimary, textSecondary, isHindi)(this, index)
                }
            }
        }
    }
}

@Composable
private fun PendingSectionHeader(text: String) {
    Text(text = text, color = MaterialTheme.colorScheme.primary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
}

/** A pending leave: type and dates, who it is for, and its reason. */
@Composable
internal fun PendingSyncsLeaveCardContent(subtitleColor: Color, entity: LocalOrganizationLeaveEntity, textColor: Color, isHindi: Boolean) {
    // The end date is appended only when it differs from the start date, so a one-day leave shows
    // a single date. listOfNotNull keeps the student name, or the staff name if there is none, and
    // keeps the reason only when it is present and not blank.
    PendingCardLines(
        title = "${entity.leaveType} • ${entity.startDate}" + if (entity.endDate != entity.startDate) " → ${entity.endDate}" else "",
        lines = listOfNotNull(entity.studentName ?: entity.staffName, entity.reason?.takeIf { it.isNotBlank() }),
        textColor = textColor, subtitleColor = subtitleColor, isHindi = isHindi
    )
}

/** A pending remark: category and priority, and its text. */
@Composable
internal fun PendingSyncsRemarkCardContent(subtitleColor: Color, entity: LocalOrganizationRemarkEntity, textColor: Color, isHindi: Boolean) {
    // Blank content is dropped, and the target is the student's name, or the staff member's if
    // there is no student.
    PendingCardLines(
        title = "${entity.category} • ${entity.priority}",
        lines = listOfNotNull(entity.content.takeIf { it.isNotBlank() }, entity.targetStudentName ?: entity.targetStaffName),
        textColor = textColor, subtitleColor = subtitleColor, isHindi = isHindi
    )
}

/** A pending fee payment: amount and mode, receipt and date. */
@Composable
internal fun PendingSyncsFeeCardContent(entity: LocalStudentFeePaymentEntity, textColor: Color, subtitleColor: Color, isHindi: Boolean) {
    // toInt truncates the amount, so 1499.99 is shown as ₹1499.
    PendingCardLines(
        title = "₹${entity.amountPaid.toInt()} • ${entity.paymentMode}",
        lines = listOf("${entity.receiptNumber} • ${entity.paymentDate}"),
        textColor = textColor, subtitleColor = subtitleColor, isHindi = isHindi
    )
}

@Composable
private fun PendingCardLines(title: String, lines: List<String>, textColor: Color, subtitleColor: Color, isHindi: Boolean) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text(title, color = textColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        // Each subtitle line is capped at two rendered lines, so a long reason or remark is cut
        // off rather than growing the card.
        lines.forEach { Text(it, color = subtitleColor, fontSize = 11.5.sp, maxLines = 2) }
        // The badge uses fixed colours that ignore isDark, so it looks the same in both themes.
        Surface(shape = RoundedCornerShape(6.dp), color = Color(0xFFF59E0B).copy(alpha = 0.15f), border = BorderStroke(0.5.dp, Color(0xFFF59E0B))) {
            Text(
                if (isHindi) "सिंक बाकी" else "Waiting to sync",
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                color = Color(0xFFB45309), fontSize = 9.5.sp, fontWeight = FontWeight.Bold
            )
        }
    }
}
