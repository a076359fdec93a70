/*
 * Shows each timer option as a one-line text row in a RecyclerView and hands a tapped row's option
 * to the TimerSelectListener.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listener.TimerSelectListener
import model.TimerOption

class TimerOptionAdapter(private val options: List<TimerOption>, private val listener: TimerSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        (holder.itemView as TextView).text = option.name
        // The click listener is set again on every bind, so a recycled row always reports the
        // option for its current position.
        holder.itemView.setOnClickListener { listener.onTimerSelected(option) }
    }

    override fun getItemCount() = options.size
}
