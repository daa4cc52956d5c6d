/*
 * Shows a single forum post with its subtitle, type text, image gallery and a comment list, and
 * lets the user comment, edit, delete, end a market or redeem an offer. onViewCreated builds the
 * comment adapter, attaches it to the RecyclerView, subscribes to the ForumDetailViewModel's
 * LiveData streams and wires the click and text listeners, in that order. Data flows one way: the
 * view model publishes state, the observers push it into views, and user actions go back as
 * view-model calls. Delete, end-market and redeem actions ask for confirmation in a dialog before
 * calling the view model.
 */
package com.mitanix.feature_forum.ui.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import eu.dralania.swp.park125.R.color as Colors
import eu.dralania.swp.park125.R.raw as Icons
import eu.dralania.swp.park125.R.id as Ids
import eu.dralania.swp.park125.R.layout as Layouts
import eu.dralania.swp.park125.R.string as Strings
import databinding.ForumDetailBinding
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.adapter.ForumCommentAdapter
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import forum.listitem.ForumCommentListItem
import util.dialPhone
import utils.sendEmail
import org.jetbrains.anko.browse
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import org.jetbrains.anko.sdk27.coroutines.onTouch
import ui.extensions.hideKeyboard
import ui.extensions.setVisibleOrGone

class ForumDetailFragment: BaseSwpDetailFragment<ForumDetailBinding, ForumDetailViewModel>(ForumDetailViewModel::class, Layouts.forum_detail){


	override val screenName = "Forum_Detail"
	/**
	 * Built on each read, after the binding exists; the gallery entry is looked up
	 * inside imageGallery by id.
	 */
	override val pages get() = run { listOfNotNull(dataBinding.txtTitle, dataBinding.txtType, dataBinding.txtSubtitle, dataBinding.imageGallery.findViewById<View>(Ids.galleryImage), dataBinding.txtSpecialMessage) }

	private val dataBinding get() = binding
	/**
	 * Set by setupCommentAdapter, which onViewCreated runs before setupRecyclerView and
	 * setupObservers; reading it earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var  commentAdapter:ForumCommentAdapter

	private fun setupRecyclerView() {
		with(dataBinding.recyclerComments) {
			layoutManager = LinearLayoutManager(context).apply {
				// With reverseLayout, the first entry of the submitted list is drawn at the bottom
				// and later entries stack upward.
				reverseLayout = true
			}
			// Scrolling is left to the enclosing scrollView, which scrollCommentsIntoView drives,
			// instead of the list scrolling on its own.
			isNestedScrollingEnabled = false
			// With no animator, replacing the list via submitComments updates rows without change
			// animations.
			itemAnimator = null
			adapter = commentAdapter
		}
	}

	private fun setupListeners() {
		dataBinding.btnMarketEnded.setOnClickListener { onMarketEndedClick(it) }
		dataBinding.btnRedeem.setOnClickListener { onRedeemClick(it) }
		dataBinding.txtCommentsLoadMore.setOnClickListener { onLoadMoreCommentsClick(it) }
		(view?.findViewById<View>(Ids.cardUrl) as MaterialCardView).setOnClickListener { onShareClick(it) }
		(view?.findViewById<View>(Ids.cardPhone) as MaterialCardView).setOnClickListener { onCopyClick(it) }
		(view?.findViewById<View>(Ids.cardEmail) as MaterialCardView).setOnClickListener { onOpenLinkClick(it) }
		(view?.findViewById<View>(Ids.cardFacebook) as MaterialCardView).setOnClickListener { onCallClick(it) }
		dataBinding.cardSendMessage.setOnClickListener { onSendMessageClick(it) }

		// The keyboard's send action follows the same path as the send card, and the enabled check
		// stops an empty message from being sent.
		dataBinding.inputMessage.onEditorAction { _, actionId, _ ->
			if(actionId == EditorInfo.IME_ACTION_SEND) {
				if (dataBinding.cardSendMessage.isEnabled) {
					sendComment()
					activity?.hideKeyboard()
				}
			}
		}
		// Touching the outer input layout asks the IME to show the keyboard for inputMessage.
		dataBinding.inputLayoutMessage.onTouch { _, _ ->
			val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
			imm?.showSoftInput(dataBinding.inputMessage, InputMethodManager.SHOW_IMPLICIT)
		}

		dataBinding.inputMessage.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(string: Editable?) {
			}

			override fun beforeTextChanged(string: CharSequence?, start: Int, count: Int, after: Int) {
			}
			override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) {
				// Any non-empty text, even a single space, enables sending; clearing the field
				// disables it again.
				dataBinding.cardSendMessage.isEnabled = !string.isNullOrEmpty()
			}

		})
		dataBinding.btnEditForumPost.setOnClickListener { onEditPostClick(it) }
		dataBinding.btnDeleteForumPost.setOnClickListener { onDeletePostClick(it) }
	}

	private fun onSendMessageClick(view: View) {
		sendComment()
		activity?.hideKeyboard()
	}

	/**
	 * Clearing the field after handing the text to the view model fires onTextChanged with an
	 * empty string, which disables the send card.
	 */
	private fun sendComment() {
		viewModel.addComment(dataBinding.inputMessage.text.toString())
		dataBinding.inputMessage.setText("")
	}

	private fun setupObservers() {
		// Null items are ignored, so the subtitle keeps its last value.
		viewModel.forumItemLiveData.observe(viewLifecycleOwner) { item ->
			item?.let {
				showSubtitle(it)
			}
		}
		viewModel.typeIconRes.observe(viewLifecycleOwner) { icon ->
			icon?.let { updateCommentCount(it) }
		}
		viewModel.hasNoComments.observe(viewLifecycleOwner) { noComment ->
			invalidateMenu(noComment)
		}
		viewModel.itemImages.observe(viewLifecycleOwner) { images ->
			updateGalleryImages(images)
		}
		viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
			updateCommentsLoading(loading)
		}
		viewModel.isRefreshing.observe(viewLifecycleOwner) { inProgress ->
			updateCommentsProgress(inProgress)
		}
		viewModel.commentsList.observe(viewLifecycleOwner) { comments ->
			updateComments(comments)
		}
		viewModel.hasNewComments.observe(viewLifecycleOwner) { hasNewComments ->
			scrollToComments(hasNewComments)
		}
		viewModel.redeemButtonVisible.observe(viewLifecycleOwner) { buttonVisible ->
			updateCreateMessageVisibility(buttonVisible)
		}
		viewModel.isImageUploading.observe(viewLifecycleOwner) { uploadingImages ->
			updateImageUploadProgress(uploadingImages == true)
		}

		// Starts disabled because the watcher only reacts to changes and the field begins empty.
		dataBinding.cardSendMessage.isEnabled = false
	}

	private fun showSubtitle(item: ForumItem) {
		dataBinding.txtSubtitle.apply {
			movementMethod = LinkMovementMethod.getInstance()
			// LinkMovementMethod is needed so taps reach the clickable span; tapping it passes the
			// post's author to saveUserProfile.
			text =
				item.buildClickableText(context) {
					// Pass the author to viewModel.saveUserProfile when clicked
					viewModel.saveUserProfile(item.author)
				}
		}
	}


	/**
	 * Collapses the app bar, then posts the scroll so it runs after pending layout and fullScroll
	 * sees the new content height.
	 */
	private fun scrollToComments(hasNewComments: Boolean) {
		if (hasNewComments) {
			this.dataBinding.appBar.setExpanded(false)
			this.dataBinding.scrollView.post { scrollCommentsIntoView() }
		}
	}

	/**
	 * Only true shows the progress bar, so null hides it. The load-more group changes only when
	 * errorState has a value: loading false with errorState false shows it; errorState true hides
	 * it; errorState null leaves it as it was.
	 */
	private fun updateCommentsLoading(value: Boolean?) {
		dataBinding.progressBarComments.setVisibleOrGone(value == true)

		val errorState = viewModel.errorState.value
		if (errorState != null) {
			dataBinding.groupCommentsLoadMore.setVisibleOrGone(value == false && errorState == false)
		}
	}

	/**
	 * Same visibility rule as updateCommentsLoading, driven by the refreshing flag instead.
	 */
	private fun updateCommentsProgress(value: Boolean) {
		dataBinding.progressBarComments.setVisibleOrGone(value)

		val errorState = viewModel.errorState.value
		if (errorState != null) {
			dataBinding.groupCommentsLoadMore.setVisibleOrGone(value == false && errorState == false)
		}
	}


	private fun showDeleteConfirmationDialog() {
		// Yes deletes the item through the view model; the No action is empty.
		val dialog = requireActivity().createActivityDialog(
			getString(Strings.forum_delete_post_title),
			null,
			true,
			Icons.ic_delete,
			positiveButton = Triple(getString(Strings.global_action_yes), Colors.dialog_button_positive) {
				viewModel.deleteItem()
			},
			negativeButton = Triple(getString(Strings.global_action_no), Colors.dialog_button_negative) {
			},
		)
		dialog.show()
	}

	private fun showMarketEndedConfirmationDialog() {
		// OK ends the market through the view model; the Cancel action is empty.
		val dialog = requireActivity().createActivityDialog(
			title = getString(Strings.forum_market_ended_title),
			message = getString(Strings.forum_market_ended_message),
			true,
			positiveButton = Triple(getString(Strings.global_action_ok), Colors.dialog_button_positive) {
				viewModel.endMarket()
			},
			negativeButton = Triple(getString(Strings.global_action_cancel), Colors.dialog_button_negative) {
			},
		)
		dialog.show()
	}


	private fun showRedeemSpecialOfferConfirmationDialog() {
		// Yes redeems the special offer; the No action is empty.
		val dialog = requireActivity().createActivityDialog(
			title = getString(Strings.forum_redeem_offer_title),
			message = getString(Strings.forum_redeem_offer_message),
			true,
			positiveButton = Triple(getString(Strings.global_action_yes), Colors.dialog_button_positive) {
				viewModel.redeemSpecialOffer()
			},
			negativeButton = Triple(getString(Strings.global_action_no), Colors.dialog_button_negative) {
			},
		)
		dialog.show()
	}


	/**
	 * Order matters: the adapter must exist before the RecyclerView takes it and before comments
	 * arrive through the observers.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupCommentAdapter()
		setupRecyclerView()
		setupObservers()
		setupListeners()
		// A tapped image opens the gallery dialog with that image and the view model's current
		// image list.
		dataBinding.imageGallery.onImageClickListener = { image, _ ->
			GalleryDialogFragment.showGalleryDialog(
				this,
				childFragmentManager,
				image,
				viewModel.itemImages.value
			)
		}
	}

	private fun setupCommentAdapter() {
		// Taps on a comment author are ignored when the author is marked deleted.
		commentAdapter = ForumCommentAdapter(
			clickOnAuthor = { comment ->
				if (!comment.authorIsDeleted) {
					viewModel.saveUserProfile(comment.author)
				}
			},
			clickOnRetrySending = {
			},
		)
	}

	private fun onMarketEndedClick(view: View) {
		showMarketEndedConfirmationDialog()
	}

	private fun onRedeemClick(view: View) {
		showRedeemSpecialOfferConfirmationDialog()
	}

	private fun onLoadMoreCommentsClick(view: View) {
		// Load more goes through refreshComments on the view model.
		viewModel.refreshComments()
	}

	private fun onShareClick(view: View) {
		// Every contact handler reads the current item and does nothing when the item or the
		// needed field is null.
		viewModel.forumItemLiveData.value?.url?.let { url -> requireContext().browse(url) }
	}

	private fun onCopyClick(view: View) {
		viewModel.forumItemLiveData.value?.phone?.let { phone -> requireContext().dialPhone(phone) }

	}

	private fun onOpenLinkClick(view: View) {
		viewModel.forumItemLiveData.value?.email?.let { email -> requireContext().sendEmail(email) }


	}

	private fun onCallClick(view: View) {
		viewModel.forumItemLiveData.value?.facebook?.let {
			facebook -> requireContext().browse(facebook)
		}
	}

	/**
	 * Edit only asks the view model to save a draft.
	 */
	private fun onEditPostClick(view: View) {
		viewModel.saveDraft()
	}

	private fun onDeletePostClick(view: View) {
		showDeleteConfirmationDialog()
	}

	/**
	 * Posted to the RecyclerView's queue so the list is swapped after the current layout pass.
	 */
	private fun updateComments(comments: ArrayList<ForumCommentListItem>) {
		dataBinding.recyclerComments.post {
			submitComments(comments)
		}
	}

	private fun submitComments(comments: ArrayList<ForumCommentListItem>) {
		// Replaces the adapter's whole list with the new one.
		commentAdapter.data = comments


	}
	private fun scrollCommentsIntoView() {
		// FOCUS_DOWN scrolls to the bottom of the content, where the comments sit.
		dataBinding.scrollView.fullScroll(View.FOCUS_DOWN)
	}

	private fun updateCreateMessageVisibility(shouldShow: Boolean) {
		dataBinding.layoutCreateMessage.setVisibleOrGone(shouldShow)
	}

	private fun updateImageUploadProgress(uploadingImages: Boolean) {
		dataBinding.progressBarUploadingImage.setVisibleOrGone(uploadingImages)
	}
	/**
	 * The argument is a string resource id, shown as txtType's text.
	 */
	private fun updateCommentCount(typeIconRes: Int) {
		dataBinding.txtType.setText(typeIconRes)
	}

	private fun invalidateMenu(noComment:Boolean?) {
		// Runs on every hasNoComments emission and asks the activity to rebuild its options menu.
		activity?.invalidateOptionsMenu()
	}

	/**
	 * The list goes to the gallery view as given, null included.
	 */
	private fun updateGalleryImages(itemImages: List<Image>?) {
		dataBinding.imageGallery.images = itemImages
	}
}
