package com.mitanix.baseapp.domain.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads [url] into the image view with Glide. The placeholder view (with its type's drawable)
 * shows until the image arrives, and stays when there is no url or the load fails.
 */
fun ImageView.load(
    url: String?,
    widthRatio: Float? = null,
    heightRatio: Float? = null,
    aspectRatio: Float? = null,
    previewUrl: String? = null,
    placeholder: Pair<ImagePlaceholderType, ImageView>? = null,
) {
    placeholder?.let { (type, view) -> view.setImageResource(type.drawableResId); view.visibility = View.VISIBLE }
    loadImage(url ?: previewUrl, onImageLoaded = { placeholder?.second?.visibility = View.INVISIBLE })
}

/** The same as [ImageView.load], with the view first. */
fun load(
    view: ImageView,
    url: String?,
    fitCenter: Boolean = false,
    assumedAspectRatio: Float? = null,
    placeholder: Pair<ImagePlaceholderType, ImageView>? = null,
) {
    if (fitCenter) view.scaleType = ImageView.ScaleType.FIT_CENTER
    view.load(url, aspectRatio = assumedAspectRatio, placeholder = placeholder)
}

/** Loads [url] (a web address or a local uri); [onImageLoaded] runs once the image is shown. */
fun ImageView.loadImage(
    url: String?,
    onImageLoaded: (() -> Unit)? = null,
    viewWidth: Float? = null,
    viewHeight: Float? = null,
    ratio: Float? = null,
    cornerRadiusTopLeft: Float = 0f,
    cornerRadiusTopRight: Float = 0f,
    callback: (() -> Unit)? = null,
) {
    if (url.isNullOrBlank()) return
    ImageLoader.loader(context).load(url).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onImageLoaded?.invoke()
            callback?.invoke()
            return false
        }
    }).into(this)
}

/** The Glide request manager for a context, and the model a request loads. */
object ImageLoader {
    fun loader(context: Context): RequestManager = Glide.with(context)

    fun resolve(loader: RequestManager, model: String?, heightRatio: Float? = null): String? = model
}
