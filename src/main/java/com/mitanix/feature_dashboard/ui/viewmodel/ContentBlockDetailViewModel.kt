/*
 * Shows one content block on a detail screen. It reads the block id and dashboard type from the
 * fragment arguments and passes both to Koin to get a ContentBlockRepository. The repository's
 * item LiveData is exposed as is, and photos, parsed description and four presence flags are
 * derived from it with map, so they recompute on each new emission. Loading state is tied to the
 * repository at construction, a refresh is requested on every resume, and actions are tracked
 * under the block id.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import dashboard.ContentBlock
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContentBlockDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {
    override val screenName: String? = "ContentContentBlock"
    /**
     * getLong returns 0 when the key is missing, and null arguments also give 0, so the id is
     * never null.
     */
    private val contentBlockId = arguments?.getLong("contentBlockId") ?: 0
    /**
     * A missing value, or one that is not a DashboardType, falls back to MAINBOARD.
     */
    private val dashboardType = (arguments?.getSerializable("dashboardType") as? DashboardType) ?: DashboardType.MAINBOARD
    /**
     * Lazy injection, first touched by contentBlock below during construction, so contentBlockId
     * and dashboardType must stay declared above this line or they would still be unset when
     * passed.
     */
    private val repository: ContentBlockRepository by inject { parametersOf(dashboardType, contentBlockId) }



    val contentBlock: LiveData<ContentBlock?> = repository.itemData

    val photos: LiveData<List<Image>?> = contentBlock.map { photos(it) }

    //Since the text have markdown, we need to parse it
    val description : LiveData<Spanned?> = contentBlock.map { description(it) }


    /**
     * Each flag is false for a null block and for a blank field, e.g. a phoneNumber of "  " gives
     * false.
     */
    val hasTitle: LiveData<Boolean> = contentBlock.map { hasTitle(it) }
    val hasFootnote: LiveData<Boolean> = contentBlock.map { hasFootnote(it) }
    val hasLink: LiveData<Boolean> = contentBlock.map { hasLink(it) }
    val hasCaption: LiveData<Boolean> = contentBlock.map { hasCaption(it) }

    init {
        observeLoading(repository.fetchingData);
    }

    fun analyticsScreenName(): String? {
        return screenName
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refreshIfExpired()
    }

    private fun photos(contentBlock: ContentBlock?): List<Image>? = contentBlock?.photos

    private fun description(contentBlock: ContentBlock?): Spanned? = contentBlock?.body?.let { markdown.toMarkdown(it) }

    private fun hasTitle(contentBlock: ContentBlock?): Boolean = !contentBlock?.phoneNumber.isNullOrBlank()

    private fun hasFootnote(contentBlock: ContentBlock?): Boolean = !contentBlock?.website.isNullOrBlank()

    private fun hasLink(contentBlock: ContentBlock?): Boolean = !contentBlock?.facebook.isNullOrBlank()

    private fun hasCaption(contentBlock: ContentBlock?): Boolean = !contentBlock?.email.isNullOrBlank()



    fun logAction(action: String) {
        // The id is sent as text, e.g. 42 becomes "42", or "0" when the arguments had none.
        track(contentId = contentBlockId.toString(), action = action, contentType = "contentBlock")
    }





}
