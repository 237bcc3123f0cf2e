package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Maps a list index to the content type of the staff entity at that position. */
@Suppress("FunctionName", "ClassName")
class StaffDirectoryItemContentType(val contentType: Function1<LocalParentStaffEntity, Any?>, val items: List<LocalParentStaffEntity>) : Lambda<Any?>(1), Function1<Int, Any?> {

    /**
     * The content type is read through the same captured list, so the same index range applies as
     * for the key mapping.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(this.items.get(index))
}
