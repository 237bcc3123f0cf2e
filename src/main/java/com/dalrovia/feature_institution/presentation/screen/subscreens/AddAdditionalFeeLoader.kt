/*
 * Builds a student's fee ledger and writes it into Compose state holders. It reads the student's
 * undeleted additional fees and payments, then picks class fee lines from a JSON fee structure,
 * falling back to a fixed default list when nothing matches. All seven states are written together
 * on the main dispatcher at the end, so read them only after this suspend call returns.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dalrovia.core.database.AppDatabase
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun loadAdditionalFeeBreakdown(
    context: Context,
    student: LocalStudentEntity,
    isHindi: Boolean,
    classFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    additionalFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    totalDues: MutableState<Double>,
    totalPaid: MutableState<Double>,
    totalDiscount: MutableState<Double>,
    totalFine: MutableState<Double>,
    netOutstanding: MutableState<Double>
) {
    val db = AppDatabase.getDatabase(context)
    val dao = db.institutionDao()

    // Soft-deleted rows are dropped, and rows without a fee head name get a generic label.
    val addFeesRaw = dao.getStudentAdditionalFees(student.id).filter { !it.isDeleted }
    val addFeesList = addFeesRaw.map { row ->
        FeeLedgerItem(
            row.globalFeeHeadName ?: "Additional Fee",
            row.amount
        )
    }

    val paymentsList = dao.getStudentFeePayments(listOf(student.id)).filter { !it.isDeleted }
    // Paid, discount and fine are each summed over the same undeleted payments, giving 0.0 when
    // there are none.
    val totalPaidSum = paymentsList.sumOf { it.amountPaid }
    val totalDiscSum = paymentsList.sumOf { it.discountAmount }
    val totalFineSum = paymentsList.sumOf { it.fineAmount }

    val baseFeeList = mutableListOf<FeeLedgerItem>()
    var totalBaseFeeSum = 0.0

    // Prefer the organization's own setup, fall back to the active session
    val structureJson = dao.getChildOrgSetup(student.organizationId)?.feesStructureJson
        ?: dao.getActiveSession()?.feesStructureJson

    // A null or empty structure skips parsing and leads straight to the default list.
    if (!structureJson.isNullOrEmpty()) {
        try {
            val allStudents = dao.searchStudentsOffline("")
            // Maps class id to class name from every student an empty search returns; if two
            // students share a class id, the later name wins.
            val classIdToNameMap = allStudents.filter { it.classId != null && it.className != null }
                .associate { it.classId!! to it.className!! }

            val parsedArray = Json.parseToJsonElement(structureJson).jsonArray
            // An element that is not a JSON object yields null here instead of throwing.
            val entryClassIds = parsedArray.map { e ->
                runCatching {
                    val o = e.jsonObject
                    o["organization_class_id"]?.jsonPrimitive?.contentOrNull ?: o["class_id"]?.jsonPrimitive?.contentOrNull
                }.getOrNull()
            }
            // Runs only when no entry carries the student's class id. Example: student class c9 is
            // absent, entries are c1 and c2, the map gives c2 as 'Class 5' and the student's class
            // name is 'class 5', so only c2's entries apply.
            val nameMatchedClassId = if (student.classId in entryClassIds) null else entryClassIds.firstOrNull { id ->
                id != null && student.className != null && classIdToNameMap[id]?.equals(student.className, ignoreCase = true) == true
            }
            for (el in parsedArray) {
                val obj = el.jsonObject
                val feeClassId = obj["organization_class_id"]?.jsonPrimitive?.contentOrNull ?: obj["class_id"]?.jsonPrimitive?.contentOrNull
                val mappedClassName = feeClassId?.let { classIdToNameMap[it] }
                
                // Matches on class id, or on class name ignoring case. When no entry carries the
                // student's id, entries of the first class id resolving to the student's class name apply.
                if (feeClassId == student.classId || (mappedClassName != null && nameMatchedClassId != null && feeClassId == nameMatchedClassId)) {
                    // A missing or non-numeric amount counts as 0.0 but still adds a line.
                    val amt = obj["amount"]?.jsonPrimitive?.doubleOrNull ?: 0.0
                    val headId = obj["fee_head_id"]?.jsonPrimitive?.contentOrNull ?: ""
                    
                    // Listed fee head ids get fixed names, with the English name in brackets when
                    // isHindi is set; any other or missing id gets the generic class fee label.
                    val headName = when (headId) {
                        "fa060000-0000-0000-0000-000000000001" -> if (isHindi) "पंजीकरण शुल्क (Registration Fee)" else "Registration Fee"
                        "fa060000-0000-0000-0000-000000000002" -> if (isHindi) "शिक्षण शुल्क (Tuition Fee)" else "Tuition Fee"
                        "fa060000-0000-0000-0000-000000000003" -> if (isHindi) "परीक्षा शुल्क (Exam Fee)" else "Examination Fee"
                        "fa060000-0000-0000-0000-00000000000d" -> if (isHindi) "विकास शुल्क (Development Fee)" else "School Development Fee"
                        else -> if (isHindi) "कक्षा अनिवार्य शुल्क" else "Class Standard Fee"
                    }
                    totalBaseFeeSum += amt
                    baseFeeList.add(FeeLedgerItem(headName, amt))
                }
            }
        } catch (e: Exception) {
            // Lines added before a failure stay in the list and sum; the defaults apply only if
            // none were added.
            e.printStackTrace()
        }
    }

    // Default fee structure when none matched the student's class
    if (baseFeeList.isEmpty()) {
        baseFeeList.add(FeeLedgerItem(if (isHindi) "पंजीकरण शुल्क" else "Registration Fee", 6000.0))
        baseFeeList.add(FeeLedgerItem(if (isHindi) "शिक्षण शुल्क" else "Tuition Fee", 1400.0))
        baseFeeList.add(FeeLedgerItem(if (isHindi) "परीक्षा शुल्क" else "Examination Fee", 500.0))
        baseFeeList.add(FeeLedgerItem(if (isHindi) "विकास शुल्क" else "School Development Fee", 0.0))
        // Set directly to match 6000 + 1400 + 500 + 0.
        totalBaseFeeSum = 7900.0
    }

    val sumAdditional = addFeesList.sumOf { it.amount }
    val finalDues = totalBaseFeeSum + sumAdditional
    // Example: dues 8400, fine 100, paid 8000 and discount 600 give -100, shown as 0.
    val finalOutstanding = (finalDues + totalFineSum - (totalPaidSum + totalDiscSum)).coerceAtLeast(0.0)

    withContext(Dispatchers.Main) {
        classFeeBreakdown.value = baseFeeList
        additionalFeeBreakdown.value = addFeesList
        totalDues.value = finalDues
        totalPaid.value = totalPaidSum
        totalDiscount.value = totalDiscSum
        totalFine.value = totalFineSum
        netOutstanding.value = finalOutstanding
    }
}
