/*
 * Key lambda that returns null for every item, so no item gets an explicit key.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

private class DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
