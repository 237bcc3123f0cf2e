/*
 * Key function that ignores its argument and always returns null.
 */
package com.dalrovia.feature_institution.presentation.screen

object NoticesItemKeyLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
