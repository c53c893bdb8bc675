/*
 * Shows chat messages in a `RecyclerView` using two row layouts. A message whose `userId` equals
 * the signed-in `Auth` id uses the "my message" binding; every other message uses the "other
 * message" binding. `getItemViewType` picks the type, `onCreateViewHolder` inflates the matching
 * binding, and `onBindViewHolder` calls that holder's `bind` to fill in the name initial, text and
 * time. The public `messages` list is filled by `addMessage`, which skips duplicates by id and
 * appends on the UI thread, and by `addAll`, which appends in bulk and redraws everything.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.databinding.MyMessageBinding
import ir.prirerex.dopamine.databinding.OtherMessageBinding
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.models.ChatMessage
import org.jetbrains.anko.runOnUiThread

class ChatMessageRecyclerAdapter(val context: Context): RecyclerView.Adapter<ChatMessageRecyclerAdapter.MessageViewHolder>() {
    companion object {
        const val VIEW_TYPE_MY_MESSAGE = 0
        const val VIEW_TYPE_OTHER_MESSAGE = 1
    }

    /**
     * The base `bind` does nothing; each layout's holder overrides it to fill its own views.
     */
    open class MessageViewHolder(view : View): RecyclerView.ViewHolder(view) {
        open fun bind(message: ChatMessage) {

        }
    }

    inner class MyMessageViewHolder(val binding: MyMessageBinding):MessageViewHolder(binding.root){

        override fun bind(message: ChatMessage) {
            // Only the first character of the full name is shown; a null user or name yields the
            // text "null", and an empty name throws on `get(0)`.
            binding.name.text = message.user?.fullName?.get(0).toString()
            binding.txtMyMessage.text = message.text
            binding.txtMyMessageTime.text = message.dateReadable()

        }
    }

    inner class OtherMessageViewHolder(val binding: OtherMessageBinding):MessageViewHolder(binding.root){

        override fun bind(message: ChatMessage) {
            binding.txtOtherMessage.text = message.text
            binding.name.text = message.user?.fullName?.get(0).toString()
            binding.txtOtherMessageTime.text = message.dateReadable()
        }
    }

    /**
     * `Auth` is created once per adapter, and its id decides which side each message is drawn on.
     */
    private val auth = Auth(context)

    val messages = ArrayList<ChatMessage>()

    override fun getItemViewType(position: Int): Int {
        val item = messages[position]
        return if (auth.id == item.userId)
            VIEW_TYPE_MY_MESSAGE
        else
            VIEW_TYPE_OTHER_MESSAGE
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {

        // `viewType` is one of the two constants returned by `getItemViewType`, so any value other
        // than `VIEW_TYPE_MY_MESSAGE` is treated as another user's message.
        if(viewType == VIEW_TYPE_MY_MESSAGE){
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            val binding = MyMessageBinding.inflate(inflater)
            return MyMessageViewHolder(binding)

        }else{
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            val binding = OtherMessageBinding.inflate(inflater)

            return OtherMessageViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    fun addMessage(message: ChatMessage) {
        // Posting to the UI thread lets callers on other threads add messages, while the list
        // change and the notify both happen on the main thread. The duplicate check also runs
        // there, so it sees earlier posted additions.
        context.runOnUiThread {
            // Skip messages that are already in the list
            if (messages.any { it.id == message.id }) {
                return@runOnUiThread
            }

            messages.add(message)
            // The new item is always at the end, so only that single position is announced as
            // inserted.
            notifyItemInserted(messages.size - 1)
        }
    }

    /**
     * Unlike `addMessage`, this neither checks ids for duplicates nor switches threads, so it runs
     * on the caller's thread.
     */
    fun addAll(messages: ArrayList<ChatMessage>) {
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }
}
