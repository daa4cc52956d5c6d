/*
 * Lets Retrofit return raw response bytes: the factory hands out one shared converter whatever
 * type is requested, and that converter reads the whole body into memory.
 */
package app.net

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class ByteArrayConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, ByteArray> = ByteArrayConverter

    private object ByteArrayConverter : Converter<ResponseBody, ByteArray> {

        /**
         * use closes the body after reading, even when bytes() throws.
         */
        override fun convert(value: ResponseBody): ByteArray = value.use { it.bytes() }
    }
}
