/*
 * Shows one guide item, identified by an id from the arguments. That id parameterizes the injected
 * repository, whose entity is exposed along with its markdown-rendered text, and its fetching
 * state drives the loading indicator.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_about.data.repository.GuideDetailRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class GuideDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

	override val screenName: String?
		get() = null

	/**
	 * Declared before the repository so the id is set before injection reads it.
	 */
	private val guideItemId: Long = this.arguments?.getLong("guideItemId") ?: 0L

	private val _repository: GuideDetailRepository by inject {
		parametersOf(guideItemId)
	}

	/**
	 * First access to _repository here triggers its injection with guideItemId.
	 */
	val guide = _repository.entity

	val guideDescription: LiveData<Spanned?> = guide.map { guide ->
		guide?.text?.let { text -> markdown.toMarkdown(text) }
	}

	init {
		observeLoading(_repository.fetching)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		// Called on every resume, not just the first.
		_repository.autoFetch()
	}
}
