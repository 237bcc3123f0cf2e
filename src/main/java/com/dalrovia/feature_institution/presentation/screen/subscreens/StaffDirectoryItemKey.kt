package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Maps a list index to the key produced for the staff entity at that position. */
@Suppress("FunctionName", "ClassName")
class StaffDirectoryItemKey(val key: Function1<LocalParentStaffEntity, Any?>, val items: List<LocalParentStaffEntity>) : Lambda<Any?>(1), Function1<@ParameterName(name = "it") Int, Any?> {

    /**
     * The index must lie in 0 until items.size, or get throws IndexOutOfBoundsException. The key
     * comes from the captured list.
     */
    override fun invoke(index: Int): Any? = key.invoke(this.items.get(index))
}
