/*
 * Holds one listing row of name, byte size and date, serialized by Gson under those keys.
 */
package app.cache2

import com.google.gson.annotations.SerializedName

internal data class DirectoryEntry(
    @SerializedName("name") val name: String,
    @SerializedName("size") val size: Long,
    @SerializedName("date") val date: Long
)
