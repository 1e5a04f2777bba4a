/*
 * Immutable value with three string fields and data-class equality and copy.
 */
package app.web

data class RightItem(val title: String, val type: String, val url: String)
