/*
 * Keeps a list shared with its subclasses and, after each change to it, sends the matching
 * RecyclerView change notice so only the affected rows are updated.
 */
package my.com.elvirio.adapters

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseRecyclerViewAdapter<T>(
	private val dataset: ArrayList<T>
) : RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder>() {

	fun clearList() {
		// Size is read before clearing, because afterwards it is zero and the removal notice would
		// cover no rows.
		val size = dataset.size

		dataset.clear()

		notifyItemRangeRemoved(0, size)
	}

	fun addItem(item: T) {
		dataset.add(item)

		notifyItemInserted(itemCount - 1)
	}

	fun addItem(itemList: List<T>) {
		// Insertion starts at lastIndex + 1, the old size: with three items that is 3, and with an
		// empty list it is -1 + 1 = 0.
		val lastIndex = dataset.lastIndex

		dataset.addAll(itemList)

		notifyItemRangeInserted(lastIndex + 1, itemList.size)
	}

	fun editItem(item: T, position: Int) {
		dataset[position] = item

		notifyItemChanged(position)
	}

	fun deleteItem(position: Int) {
		dataset.removeAt(position)

		notifyItemRemoved(position)
		// Every remaining row is marked changed so each is bound again at its shifted position.
		notifyItemRangeChanged(0, itemCount)
	}

	open class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
