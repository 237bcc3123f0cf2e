/*
 * Maps a list index to a key by passing the entity at that index in items to key.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

internal class LocalItemKey(
    private val key: (Any) -> Any,
    private val items: List<LocalStudentEntity>
) : Function1<Int, Any> {
    override fun invoke(p0: Int): Any {
        return key.invoke(items.get(p0))
    }
}
