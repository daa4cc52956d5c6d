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

/** How a loaded image is fitted into its view. */
enum class ImageCropModes { CROP, RESIZE }

/**
 * Loads [url] (or [imageUrl]: a web address or a local uri) into this view with Glide. While there
 * is no image, the placeholder view of [placeholder] (or [placeholderType] / [placeholderProvider])
 * shows its type's drawable; it is hidden once the image arrives, and [onResourceReady],
 * [onImageLoaded] and [callback] run. The size arguments are the ratios the callers pass (in their
 * own units); they do not change the request.
 */
@Suppress("UNUSED_PARAMETER", "LongParameterList")
fun ImageView.loadImage(
    url: String? = null,
    onImageLoaded: (() -> Unit)? = null,
    imageUrl: String? = null,
    width: Float? = null,
    height: Float? = null,
    viewWidth: Float? = null,
    viewHeight: Float? = null,
    ratio: Float? = null,
    aspectRatio: Float? = null,
    imageAspectRatio: Float? = null,
    imageRatio: Float? = null,
    sizeMultiplier: Float? = null,
    scale: Float? = null,
    cornerRadius: Float? = null,
    cornerRadiusTopLeft: Float = 0f,
    cornerRadiusTopRight: Float = 0f,
    proportionWidth: Float? = null,
    proportionHeight: Float? = null,
    placeholder: Pair<ImagePlaceholderType, ImageView?>? = null,
    placeholderType: Pair<ImagePlaceholderType, ImageView?>? = null,
    placeholderProvider: Pair<ImagePlaceholderType, ImageView?>? = null,
    showProgressBar: Boolean = false,
    cropMode: ImageCropModes = ImageCropModes.CROP,
    onResourceReady: (() -> Unit)? = null,
    callback: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
) {
    val source = url ?: imageUrl
    val holder = placeholder ?: placeholderType ?: placeholderProvider
    holder?.second?.apply {
        setImageResource(holder.first.drawableResId)
        visibility = if (source.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
    }
    if (source.isNullOrBlank()) {
        setImageDrawable(null)
        return
    }
    val request = ImageLoader.loader(context).load(source)
    (if (cropMode == ImageCropModes.CROP) request.centerCrop() else request.fitCenter())
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                holder?.second?.visibility = View.VISIBLE
                onError?.invoke()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                holder?.second?.visibility = View.INVISIBLE
                onResourceReady?.invoke()
                onImageLoaded?.invoke()
                callback?.invoke()
                return false
            }
        })
        .into(this)
}

/** The same as [loadImage], under the name some callers use ([previewUrl] when there is no [url]). */
@Suppress("UNUSED_PARAMETER", "LongParameterList")
fun ImageView.load(
    url: String? = null,
    imageUrl: String? = null,
    widthRatio: Float? = null,
    heightRatio: Float? = null,
    aspectRatio: Float? = null,
    imageRatio: Float? = null,
    previewUrl: String? = null,
    placeholder: Pair<ImagePlaceholderType, ImageView?>? = null,
    onResourceReady: (() -> Unit)? = null,
) = loadImage(url = url ?: imageUrl ?: previewUrl, aspectRatio = aspectRatio, imageRatio = imageRatio,
    placeholder = placeholder, onResourceReady = onResourceReady)

/** The same as [ImageView.load], with the view first. */
fun load(
    view: ImageView,
    url: String?,
    fitCenter: Boolean = false,
    assumedAspectRatio: Float? = null,
    placeholder: Pair<ImagePlaceholderType, ImageView>? = null,
) {
    if (fitCenter) view.scaleType = ImageView.ScaleType.FIT_CENTER
    view.loadImage(url = url, aspectRatio = assumedAspectRatio, placeholder = placeholder,
        cropMode = if (fitCenter) ImageCropModes.RESIZE else ImageCropModes.CROP)
}

/** The Glide request manager for a context, the model a request loads, and the display's width in pixels. */
object ImageLoader {
    fun loader(context: Context): RequestManager = Glide.with(context)

    fun displaySize(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun resolve(loader: RequestManager, model: String?, heightRatio: Float? = null): String? = model
}

/** The positional form the card views use: crop mode and size ratios first; the family flag does not change the request. */
@Suppress("UNUSED_PARAMETER")
fun ImageView.loadImage(url: String?, cropMode: ImageCropModes, width: Float, height: Float,
    placeholder: Pair<ImagePlaceholderType, ImageView?>?, isSlgFamily: Boolean = false): Unit =
    loadImage(url = url, width = width, height = height, placeholder = placeholder, cropMode = cropMode, onResourceReady = null)

/** The same as the positional [loadImage], under the name some callers use. */
fun ImageView.load(url: String?, cropMode: ImageCropModes, width: Float, height: Float,
    placeholder: Pair<ImagePlaceholderType, ImageView?>?, isSlgFamily: Boolean = false): Unit =
    loadImage(url, cropMode, width, height, placeholder, isSlgFamily)

/** Shows the user's profile image, or the user placeholder while there is none. */
fun ImageView.loadUserImage(user: com.mitanix.baseapp.domain.entity.User?) =
    loadImage(url = user?.image?.url, onResourceReady = null).also { if (user?.image?.url == null) setUserPlaceholder(user) }

/** Shows the user placeholder drawable. */
@Suppress("UNUSED_PARAMETER")
fun ImageView.setUserPlaceholder(user: com.mitanix.baseapp.domain.entity.User?) =
    setImageResource(ImagePlaceholderType.USER.drawableResId)

/** Shows the logo of the (signed-in user's) building. */
@Suppress("UNUSED_PARAMETER")
fun ImageView.setBuildingIcon(user: com.mitanix.baseapp.domain.entity.User?) = loadImage(url =
    com.mitanix.base.domain.BuildingConfig.getBuildingImageUrl(com.mitanix.base.domain.BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))

/** The same as [setBuildingIcon], with the view first. */
fun loadBuildingIcon(view: ImageView, user: com.mitanix.baseapp.domain.entity.User?) = view.setBuildingIcon(user)
