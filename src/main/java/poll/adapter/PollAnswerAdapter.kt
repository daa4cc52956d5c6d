/*
 * Shows a poll's answers as rows with an icon, text and an optional result bar, and reports a
 * tapped answer's id to the callback given at construction. The answer type picks radio or
 * checkbox icons. A non-null answerPercentage switches a row from selectable to result mode: voted
 * answers get the result icon, other answers hide their icon, the click handling is removed, and a
 * percentage bar appears when showResult is set.
 */
package poll.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.skydoves.progressview.ProgressView
import eu.dralania.swp.park125.R
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible

internal class PollAnswerAdapter(
    private val onClickAnswer: (answerId: Long) -> Unit
) : RecyclerView.Adapter<PollAnswerAdapter.AnswerViewHolder>() {

    private var answers: List<PollAnswer> = emptyList()
    private var answerType: PollAnswerType = PollAnswerType.SINGLE

    override fun getItemCount(): Int = answers.count()

    /**
     * Replaces the whole list and redraws every row; setAnswerType does not notify, so set the
     * type first or its icons appear only on the next rebind.
     */
    fun setAnswers(value: List<PollAnswer>) {
        answers = value
        notifyDataSetChanged()
    }

    fun setAnswerType(value: PollAnswerType) {
        answerType = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_poll_answer, parent, false)

        return AnswerViewHolder(item)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val entity = answers[position]

        holder.textView.text = entity.answer
        updateIcon(holder, entity)
        bindResult(holder, entity)
    }

    private fun updateIcon(holder: AnswerViewHolder, answer: PollAnswer) {
        // Visibility is reset on each bind because a recycled holder may still be invisible from
        // an answer that had results.
        holder.iconView.setVisible()
        holder.iconView.setImageResource(
            when (answerType) {
                // A voted answer gets the checked icon while its percentage is null and the result
                // icon once it has any value.
                PollAnswerType.SINGLE -> if (answer.isVoted) {
                    when (answer.answerPercentage) {
                        null -> R.drawable.ic_radio_checked
                        else -> R.drawable.ic_answer_result
                    }
                } else {
                    // Unvoted answers hide their icon once results are available
                    if (answer.answerPercentage != null) {
                        // The unchecked drawable is still set but not shown.
                        holder.iconView.setInvisible()
                    }
                    R.drawable.ic_radio_unchecked
                }
                PollAnswerType.MULTIPLE -> if (answer.isVoted) {
                    when (answer.answerPercentage) {
                        null -> R.drawable.ic_checkbox_checked
                        else -> R.drawable.ic_answer_result
                    }
                } else {
                    if (answer.answerPercentage != null) {
                        holder.iconView.setInvisible()
                    }
                    R.drawable.ic_checkbox_unchecked
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindResult(holder: AnswerViewHolder, answer: PollAnswer) {
        // A null percentage means the row is still selectable, so a tap reports the answer id;
        // otherwise the row is made inert.
        when (val percentage = answer.answerPercentage) {
            null -> {
                holder.progressView.setGone()
                holder.itemView.setOnClickListener { onClickAnswer(answer.id) }
            }
            else -> {
                // toInt drops any fraction: 66.7 gives the label "Yes - 66%" and bar progress 66.
                val percent = percentage.toInt()
                if (answer.showResult) {
                    holder.textView.text = "${answer.answer} - $percent%"
                    holder.progressView.setVisible()
                    holder.progressView.progress = percent.toFloat()
                } else {
                    holder.progressView.setGone()
                }
                // Both steps are needed because a recycled row may carry a listener from a
                // selectable answer, and clearing the listener alone leaves the view clickable.
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            }
        }
    }

    class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.answer_text)
        val iconView: ImageView = view.findViewById(R.id.answer_icon)
        val progressView: ProgressView = view.findViewById(R.id.answer_progress)
    }
}
