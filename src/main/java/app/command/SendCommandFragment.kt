/*
 * Screen that lists the commands for one or more units and lets the user send them. The unit ids
 * are stored in the fragment args; on a new view state the fragment asks the presenter to load
 * commands, and showCommands fills the adapter. Tapping an enabled row calls the presenter's
 * executeCommand, which goes through the router. Tapping a disabled row shows the progress bar and
 * sends the command with its params; the presenter's success or error callback hides the bar and
 * shows a message. Rows unavailable for some units list those units and open
 * UnsupportedUnitsFragment.
 */
package app.command

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.domain.entities.AppUnit
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import app.format.hide
import app.format.setAnimatedClickListener
import app.format.setInvisible
import app.format.show
import app.appupdate.BaseFragment
import app.binding.CommandItemBinding
import app.binding.CommandsControllerBinding

class SendCommandFragment(private val unitId: LongArray) :
        BaseFragment<CommandsView, CommandsPresenter, CommandsState>(), CommandsView {

    /**
     * A missing array becomes empty, which also means the presenter posts no menu analytics event.
     */
    constructor(args: Bundle) : this(
        args.getLongArray(".arg_unit_id") ?: longArrayOf()
    )

    init {
        // Both constructors pass through this init, so args always hold the ids that
        // onNewViewStateInstance reads.
        args.putLongArray(".arg_unit_id", unitId)
    }

    private lateinit var binding: CommandsControllerBinding
    private val adapter = CommandsAdapter()

override fun createPresenter(): CommandsPresenter {
    return appComponent.commandsPresenter()
}

override fun createViewState(): CommandsState {
    return CommandsState()
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
    binding = CommandsControllerBinding.inflate(inflater, container, false)

    binding.toolbar.setNavigationOnClickListener {
        activity?.onBackPressed()
    }
    binding.recyclerView.setHasFixedSize(true)
    val context = binding.root.context
    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    binding.recyclerView.adapter = adapter

    return binding.root
}

override fun onNewViewStateInstance() {
    // Runs for a new view state and loads commands for the ids stored in args.
    val soruce = args.getLongArray(".arg_unit_id") ?: longArrayOf()
    presenter.loadCommands(soruce)
}

override fun onCommandsSent() {

    // Results can arrive after the view is gone; returning early leaves the progress bar and
    // messages alone then.
    if (view == null) {
        return
    }
    binding.progressBar.hide()
    val message = resources!!.getString(R.string.commands_sent_success)

    showSuccess(message)
}

override fun showProgress(isLoading: Boolean) {

}

override fun onCommandsError() {
    // Same early return as onCommandsSent when no view exists.
    if (view == null) {
        return
    }
    binding.progressBar.hide()
    val message = resources!!.getString(R.string.commands_error_common)

    showError(message)
}

override fun showCommands(commands: List<CommandArgs>) {
    adapter.setItems(commands)
}

inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.CommandViewHolder>() {

    private val items = mutableListOf<CommandArgs>()

    inner class CommandViewHolder(itemBinding: CommandItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        private val binding = itemBinding
        // Set in bind before the row is shown; the click listener in init reads it.
        lateinit var command: CommandArgs

        init {
            itemBinding.root.setAnimatedClickListener {
                // Disabled commands are sent here with their params, and the screen-level bar
                // stays visible until a presenter callback hides it.
                if (command.isEnabled) {
                    executeCommandItem(command)
                } else {
                    // the progress bar belongs to the screen, not to the item
                    this@SendCommandFragment.binding.progressBar.show()
                    presenter.executeCommandWithParams(command.unitIds, command.name, command.params)
                }
            }
        }

        fun bind(command: CommandArgs) {
            this.command = command

            // Both branches set text, visibility and the click listener, because holders are
            // reused and a recycled row could otherwise keep another command's warning.
            if (command.notAvailableFor.isNotEmpty()) {
                binding.notSupportedForTextView.text = buildNotSupportedText(command.notAvailableFor)
                binding.notSupportedForTextView.show()
                binding.notSupportedImageView.show()
                binding.notSupportedImageView.setOnClickListener {
                    sendNotSupportedUnits(command.notAvailableFor)
                }
            } else {
                binding.notSupportedForTextView.hide()
                binding.notSupportedImageView.hide()
                binding.notSupportedImageView.setOnClickListener(null)
            }
            binding.commandTextView.text = command.name
            if (command.isEnabled) {
                binding.arrowImageView.show()
            } else {
                binding.arrowImageView.setInvisible()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommandViewHolder {
        val itemBinding = CommandItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommandViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: CommandViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<CommandArgs>) {
        this.items.clear()
        this.items.addAll(items)
        // Replaces the whole list and redraws every row.
        notifyDataSetChanged()
    }
}

fun executeCommandItem(command: CommandArgs) {
    presenter.executeCommand(command.unitIds, command.name)
}

fun sendNotSupportedUnits(notSupportedUnits: List<AppUnit>) {
    // FadeChangeHandler(false) keeps the command list in the view hierarchy while the
    // unsupported-units screen is pushed; the pop handler removes it.
    router.pushController(
        RouterTransaction.with(UnsupportedUnitsFragment(notSupportedUnits))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true))
    )
}

private fun buildNotSupportedText(units: List<AppUnit>): String {
    val resources = resources
    // Adds the unit names after the not_available_for text, separated by commas, e.g. units A and
    // B give that text followed by A, B.
    var notSupportedText = resources!!.getString(R.string.not_available_for)
    for (i in units.indices) {
        val unit = units[i]
        notSupportedText += unit.name
        if (i < units.size - 1) {
            notSupportedText += ", "
        }
    }
    return notSupportedText
}

companion object
}
