/*
 * Converts between Gallery and JSON, building a new Moshi adapter on each call. Decoding throws
 * when Moshi yields null, so convert never returns null despite the nullable Converter type.
 */
package gallery.codec

import com.mitanix.component_gallery.domain.entity.Gallery
import com.squareup.moshi.Moshi
import converter.Converter

object GalleryJsonCodec : Converter<Gallery?, String> {

    override fun convert(json: String): Gallery =
        Moshi.Builder().build().adapter(Gallery::class.java).fromJson(json)
            ?: throw Throwable("gallery from json is null")

    fun encode(entity: Gallery): String = Moshi.Builder().build().adapter(Gallery::class.java).toJson(entity)
}
