/*
 * Screen for creating or editing a forum item, with title and content fields, a thumbnail strip of
 * attached images and a publish button. A forumItemId argument of 0 selects create mode for the
 * title and analytics name. viewModel.forumItemArguments.first == 0L drives the market switch and
 * what publish does. onViewCreated wires the focus listeners, the ViewModel observers and the
 * gallery list. resultEvent and messageEvent feed the field errors, and images feeds the adapter.
 * Image URIs reported through takenImageCallback are added to the ViewModel as strings.
 */
package com.mitanix.feature_forum.ui.view

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_gallery.ui.adapter.ThumbnailGalleryAdapter
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import databinding.CreateEditForumItemBinding
import eu.dralania.swp.park125.R.id as Ids
import eu.dralania.swp.park125.R.layout as Layouts
import eu.dralania.swp.park125.R.string as Strings
import ui.extensions.setVisibleOrInvisible

class CreateEditForumItemFragment :
    BaseSwpToolbarFragment<CreateEditForumItemBinding, CreateEditForumItemViewModel>(
        CreateEditForumItemViewModel::class,
        Layouts.CREATE_EDIT_FORUM_ITEM
    ) {

    /**
     * A missing key reads as 0 and gives "Forum_Create". Null arguments give null, which is not
     * 0L, so the screen counts as "Forum_Edit".
     */
    private val analyticsScreenName: String by lazy {
        if (arguments?.getLong("forumItemId") == 0L)
            "Forum_Create"
        else
            "Forum_Edit"
    }

    /**
     * Uses the same forumItemId rule as analyticsScreenName, so with null arguments the title is
     * TITLE_EDIT.
     */
    private val toolbarTitleResId: Int by lazy {
        if (arguments?.getLong("forumItemId") == 0L)
            Strings.TITLE_CREATE
        else
            Strings.TITLE_EDIT
    }

    override var takenImageCallback: ((Uri) -> Unit)? = { uri ->
        viewModel.addImageUri(uri.toString())
    }

    private val onFocusChangeListener = createOnFocusChangedListener()

    /**
     * Tapping a thumbnail selects that image in the ViewModel and then shows refresh. The delete
     * icon forwards the image to onClickDeletePhoto.
     */
    private val galleryAdapter: ThumbnailGalleryAdapter =
        ThumbnailGalleryAdapter(
            onItemClick = {
                viewModel.selectImage(it)
                viewModel.showRefresh()
            },
            onDeleteItemClick = {
                viewModel.onClickDeletePhoto(it)
            }
        )

    private val dataBinding get() = binding

    override fun getTitleResId(): Int = toolbarTitleResId

    /**
     * The sheet is inflated without a parent. The !! calls throw if either option id is missing
     * from BOTTOM_SHEET_PHOTO.
     */
    override fun createBottomSheetDialog(): BottomSheetDialog {
        val ctx = requireActivity()
        val view = layoutInflater.inflate(Layouts.BOTTOM_SHEET_PHOTO, null)
        return ctx.createBottomSheetDialog(view).apply {
            findViewById<View>(Ids.OPTION_GALLERY)!!.setOnClickListener {
                openGallery(it)
            }
            findViewById<View>(Ids.OPTION_IMAGE_PICKER)!!.setOnClickListener {
                openImagePicker(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFocusListeners()
        observeViewModel()
        setupRecyclerView()

        dataBinding.btnPublish.setOnClickListener {
            onPublishClick(it)
        }

        (this.view?.findViewById<View>(Ids.ATTACH_PHOTO) as View).setOnClickListener {
            showPhotoSheet(it)
        }

        // The market switch is visible only in create mode. Its checked state comes from the item
        // type in forumItemArguments.
        dataBinding.switchMarketType.setVisibleOrInvisible(
            viewModel.forumItemArguments.first == 0L
        )
        dataBinding.switchMarketType.isChecked =
            viewModel.forumItemArguments.second == ForumItemType.MARKET
    }

    override val screenName: String? get() = analyticsScreenName

    private fun setupRecyclerView() {
        (view?.findViewById<View>(Ids.RECYCLER_VIEW) as RecyclerView).apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = galleryAdapter
        }
    }

    private fun setupFocusListeners() {
        dataBinding.titleEdit.onFocusChangeListener = onFocusChangeListener
        dataBinding.contentEdit.onFocusChangeListener = onFocusChangeListener
    }

    /**
     * run returns the result of the last observe call. All three observers are tied to
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeViewModel() = viewModel.run {
        resultEvent.observe(viewLifecycleOwner) {
            showTitleError(it)
        }
        messageEvent.observe(viewLifecycleOwner) {
            showContentError(it)
        }

        images.observe(viewLifecycleOwner) {
            updateGallery(it)
        }
    }

    /**
     * A null resource id sets a null error, which clears the field's error state.
     */
    private fun showTitleError(@StringRes text: Int?) {
        dataBinding.titleLayout.error = text?.let { getString(it) }
    }

    private fun showContentError(@StringRes text: Int?) {
        dataBinding.contentLayout.error = text?.let { getString(it) }
    }

    private fun updateGallery(images: List<Image>?) {
        galleryAdapter.submitList(images)
    }

    /**
     * The gallery dialog opens only when a current image exists and receives the full images list.
     * hideRefresh runs in either case.
     */
    private fun openGallery(clickedView: View) {
        viewModel.currentImage?.let { image ->
            GalleryDialogFragment.showGalleryDialog(
                this, childFragmentManager, image, viewModel.images.value
            )
        }
        viewModel.hideRefresh()
    }

    private fun openImagePicker(clickedView: View) {
        galleryBottomSheet.show()
    }

    /**
     * Only gaining focus acts. After a 300 ms delay it collapses the app bar if it is present,
     * then scrolls the content as far down as it can go.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            dataBinding.scrollViewContent.postDelayed({
                (this.view?.findViewById<View>(Ids.APP_BAR) as? AppBarLayout)?.setExpanded(false)
                dataBinding.scrollViewContent.smoothScrollTo(
                    dataBinding.titleEdit.x.toInt(),
                    Integer.MAX_VALUE
                )
            }, 300L)
        }
    }

    /**
     * Create mode passes MARKET or POST depending on the switch. Edit mode calls onClickEdit
     * without a type.
     */
    private fun onPublishClick(clickedView: View) {
        when (viewModel.forumItemArguments.first == 0L) {
            true -> viewModel.onClickCreate(
                if (dataBinding.switchMarketType.isChecked) ForumItemType.MARKET else ForumItemType.POST
            )
            else -> viewModel.onClickEdit()
        }
    }

    /**
     * Title and content share this single listener instance.
     */
    private fun createOnFocusChangedListener(): View.OnFocusChangeListener =
        View.OnFocusChangeListener { view: View, hasFocus: Boolean -> onFocusChanged(view, hasFocus) }

    private fun showPhotoSheet(clickedView: View) {
        galleryBottomSheet.show()
    }

}
