/*
 * Maps a list index to a key by passing the student at that index in items to key.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.domain.model.InstitutionStudent

internal class InstitutionItemKey(
    private val key: (Any) -> Any,
    private val items: List<InstitutionStudent>
) : Function1<Int, Any> {
    override fun invoke(p0: Int): Any {
        return key.invoke(items.get(p0))
    }
}
