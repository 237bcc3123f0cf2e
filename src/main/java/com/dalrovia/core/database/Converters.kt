package com.dalrovia.core.database

import androidx.room.TypeConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * JSON type converters for list values stored as strings.
 * Decoding falls back to an empty list when the stored value is not valid JSON.
 */
object Converters {

    /**
     * Encodes as a JSON array, e.g. listOf("a", "b") becomes ["a","b"].
     */
    @TypeConverter
    @JvmStatic
    fun fromStringList(value: List<String>): String =
        Json.encodeToString(value)

    @TypeConverter
    @JvmStatic
    fun toStringList(value: String): List<String> =
        try {
            // Malformed text reads back as an empty list, indistinguishable from a stored empty
            // list.
            Json.decodeFromString(value)
        } catch (e: Exception) {
            emptyList()
        }

    /**
     * Encodes as a JSON array, e.g. listOf(1.5f, 2f) becomes [1.5,2.0].
     */
    @TypeConverter
    @JvmStatic
    fun fromFloatList(value: List<Float>): String =
        Json.encodeToString(value)

    @TypeConverter
    @JvmStatic
    fun toFloatList(value: String): List<Float> =
        try {
            Json.decodeFromString(value)
        } catch (e: Exception) {
            emptyList()
        }
}
