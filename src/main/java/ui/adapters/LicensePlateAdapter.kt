/*
 * Lists license plates as rows with a radio button and reports taps to the callback given in the
 * constructor. ListAdapter diffs each submitted list through LicensePlateDiffCallback.
 * onCreateViewHolder inflates the licensePlatePage layout, and LicensePlateViewHolder.bind fills
 * each row and wires its click.
 */
package ui.adapters

import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.mitanix.component_access.domain.entity.LicensePlate

class LicensePlateAdapter(
    private val carOwnerUsername: String?,
    private val onLicensePlateClickCallback: (LicensePlate) -> Unit
) : ListAdapter<LicensePlate, LicensePlateAdapter.LicensePlateViewHolder>(
    LicensePlateDiffCallback
) {
    object LicensePlateDiffCallback : DiffUtil.ItemCallback<LicensePlate>() {

        override fun areItemsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean {
            // Plates are the same row when their uuid matches; their contents are compared with
            // equals.
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Declared inner so that bind can reach the adapter's click callback.
     */
    inner class LicensePlateViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val plateNumberText: TextView = itemView.findViewById(IdResources.plateNumberText)

        private val ownerText: TextView = itemView.findViewById(IdResources.ownerText)
        private val selectRadioButton: MaterialRadioButton = itemView.findViewById(IdResources.selectRadioButton)

        fun bind(licensePlate: LicensePlate) {
            // plateNumberText always shows the fixed label, while the plate's own text goes into
            // ownerText.
            plateNumberText.setText(StringResources.licensePlateLabel)
            ownerText.setText(licensePlate.licensePlate)
            // Only ownerText gets a listener here; the radio button and the rest of the row do not
            // call the callback from this code.
            ownerText.setOnClickListener { onLicensePlateClickCallback(licensePlate) }

            // default is compared to true, so a null default counts as not default: the button is
            // unchecked and the make-default label is chosen.
            selectRadioButton.isChecked = licensePlate.default == true
            selectRadioButton.text = selectRadioButton.context.getString(
                if (licensePlate.default == true) StringResources.licensePlateDefault else StringResources.licensePlateMakeDefault
            )
        }
    }

    override fun onBindViewHolder(holder: LicensePlateViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicensePlateViewHolder {
        return LicensePlateViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutResources.licensePlatePage, parent, false)
        )
    }
}
