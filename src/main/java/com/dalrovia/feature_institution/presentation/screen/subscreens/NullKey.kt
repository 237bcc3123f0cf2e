/*
 * Singleton function that ignores its argument and always returns null.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

internal object NullKey : Function1<Nothing, Nothing?> {
    override fun invoke(p1: Nothing): Nothing? {
        return null
    }
}
