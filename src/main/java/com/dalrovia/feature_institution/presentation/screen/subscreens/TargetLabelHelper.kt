package com.dalrovia.feature_institution.presentation.screen.subscreens

/** The labels of the remark target types that the add-remark screen offers. */
object TargetLabelHelper {
    /** [type] ("All", "Student" or "Staff") as the target card shows it; another type as it is. */
    fun getLabel(type: String, isHindi: Boolean): String = when (type) {
        "All" -> if (isHindi) "सभी" else "Everyone"
        "Student" -> if (isHindi) "छात्र" else "Student"
        "Staff" -> if (isHindi) "स्टाफ" else "Staff"
        else -> type
    }
}
