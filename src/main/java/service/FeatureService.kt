package service

/** Leaves the onboarding tutorial once it is finished or skipped; NavigationRouter implements it. */
interface FeatureService {
    fun onTutorialFinished()
    fun onTutorialSkipped()
}
