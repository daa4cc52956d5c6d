/*
 * Holds one mutable Boolean LiveData, which has no value until first set.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class FlagViewModel : ViewModel() {
  val liveData = MutableLiveData<Boolean>()
}
