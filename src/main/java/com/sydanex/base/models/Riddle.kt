/*
 * Holds one question and its solution, taken from a JSON object by ModelParser.parseAll at
 * construction.
 */
package com.sydanex.base.models

import com.tortefen.modelparser.ModelClass
import com.tortefen.modelparser.ModelParser
import org.json.JSONObject

/**
 * Data class for a Riddle
 */
data class Riddle(val obj: JSONObject) : ModelClass {
    var question: String = ""
    var solution: String = ""

    init {
        ModelParser.parseAll(this, obj)
    }
}
