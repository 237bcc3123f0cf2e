/*
 * Function object that ignores its argument and always returns null.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

internal object PendingSyncsFeeNullItem : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
