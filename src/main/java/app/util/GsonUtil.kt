/*
 * Holds one lazily built Gson that writes whole-valued doubles as integers. Its parse helpers come
 * in two kinds. The strict ones let Gson's exceptions reach the caller. The OrNull/Any ones catch
 * any Exception, print it and return null. Gson also returns null for null or empty input, so a
 * null from a lenient helper can't tell a failure from empty input.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

object GsonUtil {
    private val gsonLazy = lazy {
        createGson()
    }

    /**
     * 有时候null,可能为结果。
     */
    @JvmStatic
    fun <T> fromJsonOrNull(json: String?, clazz: Class<T>): T? {
        return try {
            fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * @return null可能为结果
     */
    @JvmStatic
    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        return getGson().fromJson(json, clazz)
    }

    // 整数值的double序列化为long
    private fun createGson(): Gson {
        // Only serialization is changed; reading a number into a Double works as stock Gson does.
        return GsonBuilder()
            .registerTypeAdapter(
                Double::class.java,
                DoubleSerializer
            )
            .create()
    }

    /**
     * @return null可能为结果
     */
    inline fun <reified T> fromJsonAny(json: String?): T? {
        return try {
            getGson().fromJson(json, T::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> fromJsonOrNullType(json: String?, typeOfT: Type): T? {
        return try {
            fromJsonType(json, typeOfT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Throws(JsonSyntaxException::class)
    inline fun <reified T> fromJsonAnyStrict(json: String?): T? {
        return getGson().fromJson(json, T::class.java)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJsonType(json: String?, typeOfT: Type): T? {
        return getGson().fromJson(json, typeOfT)
    }

    /**
     * @return 返回值不可能为null
     */
    fun toJson(any: Any): String = getGson().toJson(any) ?: ""

    /**
     * This is public because the public inline functions call it, and those may only reach public
     * members.
     */
    fun getGson(): Gson = gsonLazy.value

    object DoubleSerializer : JsonSerializer<Double> {
        override fun serialize(
            src: Double, typeOfSrc: Type?,
            jsonSerializationContext: JsonSerializationContext?
        ): JsonElement {

            // 3.0 equals its Long 3 and is written as 3. 3.5 truncates to 3, is not equal, and
            // stays 3.5. A value beyond the Long range, such as 1e20, clamps to Long.MAX_VALUE, is
            // not equal, and stays a double.
            if (src.compareTo(src.toLong()) == 0) {
                return JsonPrimitive(src.toLong())
            }
            return JsonPrimitive(src)
        }
    }
}
