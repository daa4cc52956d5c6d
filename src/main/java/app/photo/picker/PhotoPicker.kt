/*
 * Contract for a holder of a picked-image list and one current image. The default methods edit
 * images by copying its value into a new list and assigning it back, so observers get a new list.
 * selectImage and clearImage call setImage first, then post true or false to photoSelected.
 */
package app.photo.picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.baseapp.domain.entity.Image

interface PhotoPicker {
    fun setImage(image: Image?)
    fun onClickDeletePhoto(image: Image? = null)

    val currentImage: Image?

    val photoSelected: SingleEventLiveData<Boolean>

    fun refreshImages()

    val images: MutableLiveData<List<Image>>

    val hasImages: LiveData<Boolean>

    /** Removes the given image, or the current one when none is given, and refreshes the list. */
    fun removeImage(image: Image?) {
        images.value = images.value.orEmpty().toMutableList().apply {
            remove(image ?: currentImage)
        }
        refreshImages()
    }

    fun selectImage(image: Image) {
        setImage(image)
        photoSelected.postValue(true)
    }

    fun clearImage() {
        setImage(null)
        photoSelected.postValue(false)
    }

    fun addImageUri(photoUri: String) {
        // Unlike removeImage, this does not call refreshImages afterwards.
        images.value = images.value.orEmpty().toMutableList().apply {
            add(Image(uri = photoUri))
        }
    }
}
