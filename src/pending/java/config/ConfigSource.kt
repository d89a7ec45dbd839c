package config

import com.google.gson.JsonDeserializer
import java.lang.reflect.Type
import nl.r_2

/**
 * Callers supply the target type and its deserializer. Updates signal after a successful fetch.
 */
interface ConfigSource {

    /**
     * Provides configs type T
     * */
    fun <T> getConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): r_2<T>

    /**
     * Provides lanviTec configs type T
     * */
    fun <T> getLanviTecConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): r_2<T>

    /**
     * Provides observable fired after config updated
     * */
    val updates: r_2<Unit>
}
