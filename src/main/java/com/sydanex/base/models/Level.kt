package com.sydanex.base.models

import com.tortefen.modelparser.ModelClass
import com.tortefen.modelparser.ModelParser
import org.json.JSONObject

/**
 * Container class for the fractures and riddles of a level
 */
data class Level(val obj: JSONObject) : ModelClass {
    var riddles: ArrayList<Riddle>? = null
    var fractures: ArrayList<String>? = null

    /**
     * Must stay below the properties, or their initializers would reset the parsed values.
     */
    init {
        ModelParser.parseAll(this, obj)
    }
}
