/*
 * A key function that ignores its argument and always returns null for any item.
 */
package com.solvevex.presentation.nfc

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
