/*
 * Holds one package read from a JSON object: construction passes the object to
 * ModelParser.parseAll, and each field keeps its default here unless that call assigns it.
 */
package com.sydanex.base.models

import com.tortefen.modelparser.ModelClass
import com.tortefen.modelparser.ModelParser
import org.json.JSONObject

/**
 * Data class for a Package
 */
data class Package(val obj: JSONObject) : ModelClass {
    var name: String = ""
    var free: Boolean = false
    var id: String = ""
    var all: Boolean = false
    var colors: ArrayList<String>? = null
    var owned: Boolean = false
    var sku: String? = null
    var price: String = ""
    var levels: Int = 0

    init {
        ModelParser.parseAll(this, obj)
    }
}
