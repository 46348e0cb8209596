package app.json

import com.google.gson.FieldNamingStrategy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import json.JsonName

/**
 * Maps JSON onto classes with Gson; a field marked with JsonName is read from that key.
 */
class JsonMapper {

    private val gson = GsonBuilder()
        .setFieldNamingStrategy(FieldNamingStrategy { field ->
            field.getAnnotation(JsonName::class.java)?.value ?: field.name
        })
        .create()

    fun <T> fromJson(type: Class<T>, json: String): T {
        try {
            return gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            throw JsonException(e)
        }
    }
}
