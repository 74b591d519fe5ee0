/*
 * Fills a ModelClass instance by reflection, reading the same-named JSON key for each of the
 * class's own declared fields. parseAll handles String, Boolean, Int and ArrayList fields. It
 * hands list fields to parseList, which takes the element type from the field's generic signature
 * and builds nested models through their JSONObject constructor.
 */
package com.tortefen.modelparser

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sets each declared field of a model from the JSON key of the same name. Missing keys leave the
 * field's default.
 */
object ModelParser {

    fun parseAll(model: ModelClass, json: JSONObject) {
        for (field in model.javaClass.declaredFields) {
            if (!json.has(field.name)) continue
            // Fields of any other type are skipped even when their key is present; a value that
            // can't be coerced makes the JSON getter throw.
            val value = when (field.type) {
                String::class.java -> json.getString(field.name)
                java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> json.getBoolean(field.name)
                Integer.TYPE, Integer::class.java -> json.getInt(field.name)
                ArrayList::class.java -> parseList(field, json.getJSONArray(field.name))
                else -> continue
            }
            field.isAccessible = true
            field.set(model, value)
        }
    }

    private fun parseList(field: Field, array: JSONArray): ArrayList<Any> {
        val itemType = (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
        val list = ArrayList<Any>()
        for (i in 0 until array.length()) {
            // Model items need a public constructor taking a JSONObject; every other element is
            // read as a String.
            if (ModelClass::class.java.isAssignableFrom(itemType)) {
                list.add(itemType.getConstructor(JSONObject::class.java).newInstance(array.getJSONObject(i)))
            } else {
                list.add(array.getString(i))
            }
        }
        return list
    }
}
