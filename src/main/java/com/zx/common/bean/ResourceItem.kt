/*
 * Mutable holder pairing a static resource name with a module key; both start as empty strings.
 */
package com.zx.common.bean

class ResourceItem {
    var staticResourceName: String = ""
    var moduleKey: String = ""
}
