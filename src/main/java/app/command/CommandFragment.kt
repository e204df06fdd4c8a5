package app.command

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appupdate.BaseFragment
import app.binding.CommandControllerBinding
import app.format.hide
import app.format.show
import app.mapper2.toFormField
import app.validation.MaxLengthValidator
import app.validation.NotEmptyValidator
import app.validation.RangeValidator
import com.gpstrackingstore.trackhawkgps.R
import form.FieldBuilder
import form.FieldFactory
import form.FieldType
import form.FieldTypeLookup
import id.Command2

class CommandFragment :
    BaseFragment<CommandView, CommandPresenterContract, SendCommandState>, CommandView {

    private var pendingCommand: FormSubmitter? = null

    val unitIds: LongArray

    private val commandName: String
    private lateinit var binding: CommandControllerBinding

    constructor(unitIds: LongArray, commandName: String) {
        this.unitIds = unitIds
        this.commandName = commandName
        args.apply {
            putLongArray(".arg_unit_id", unitIds)
            putString(".arg_command_name", commandName)
        }
    }

    @Suppress("unused")
    constructor(args: Bundle) : this(
        args.getLongArray(".arg_unit_id") ?: LongArray(0),
        args.getString(".arg_command_name").orEmpty()
    )

    override fun createViewState(): SendCommandState {
        return SendCommandState()
    }

    override fun createPresenter(): CommandPresenterContract {
        return appComponent.commandPresenter()
    }

    override fun loadCommandFromArgs() {
        val unitIds = args.getLongArray(".arg_unit_id") ?: LongArray(0)
        val commandName = args.getString(".arg_command_name").orEmpty()
        presenter.loadCommand(unitIds, commandName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = CommandControllerBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.submitButton.setOnClickListener {
            binding.submitButton.isEnabled = false
            runAction {
                pendingCommand?.let { pendingCommand ->
                    if (pendingCommand.isValid()) {
                        binding.progressBar.show()
                        pendingCommand.startValidation(ExecutionListener())
                    }
                }
            }
            binding.submitButton.isEnabled = true
        }
        binding.toolbar.title = commandName
        return binding.root
    }

    override fun handleBack(): Boolean {
        hideKeyboard()
        return super.handleBack()
    }

    override fun onCommandSent() {
        if (view == null) {
            return
        }
        binding.progressBar.hide()
        showSuccessMessage(resources!!.getString(R.string.commands_sent_success))
        activity?.onBackPressed()
    }

    override fun onCommandError() {
        if (view == null) {
            return
        }
        binding.progressBar.hide()
        showErrorMessage(resources!!.getString(R.string.commands_error_common))
        activity?.onBackPressed()
    }

    override fun showCommand(command: Command2) {
        command.template?.let { commandTemplate ->
            if (commandTemplate.fields.isNotEmpty() == false) {
                return
            }
            try {
                val formFields = mutableListOf<FormField>()
                command.template!!.fields.forEach { field ->
                    val formField = field.toFormField()
                    binding.container.addView(buildFieldView(formField))
                    formFields.add(formField)
                }
                pendingCommand = FormSubmitter(
                    fields = formFields,
                    templateName = command.template?.name
                )
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.onBackPressed()
            }
        }

    }

    private fun buildFieldView(formField: FormField): View {
        val fieldType = FieldTypeLookup().typeOf(formField.key!!)!!
        val fieldView = FieldFactory.create(activity!!, fieldType)
        val builder = FieldBuilder(fieldView)
        builder.withLabel(formField.title!!)
        builder.withDefaultValue(formField.defaultValue)
        builder.withDescription(formField.type)

        if (fieldType == FieldType.TEXT || fieldType == FieldType.FILE) {
            builder.withSingleLine()
        }

        val unit = formField.unit
        if (!unit.isNullOrEmpty()) {
            validateField(builder, formField)
        } else {
            if (formField.maxLength?.let { it > 0 } ?: false) {
                val length = formField.maxLength
                builder.withValidator(MaxLengthValidator(length!!, resources!!.getString(R.string.commands_error_max_length, length.toString())))
            }
            if (formField.required) {
                builder.withValidator(NotEmptyValidator(resources!!.getString(R.string.commands_error_empty_field)))
            }
        }

        val builtView = builder.build()
        formField.validator = builtView

        return builtView
    }

    private fun validateField(builder: FieldBuilder, formField: FormField) {
        val min = formField.minValue
        val max = formField.maxValue
        val max_length = formField.maxLength

        if (formField.unit.contains("float")) {
            builder.withInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            builder.withValidator(NotEmptyValidator(resources!!.getString(R.string.commands_error_empty_field)))
            validateBounds(builder, min, max)
        } else if (formField.unit.contains("integer")) {
            builder.withInputType(InputType.TYPE_CLASS_NUMBER)
            builder.withValidator(NotEmptyValidator(resources!!.getString(R.string.commands_error_empty_field)))
            validateBounds(builder, min, max)
        } else {
            if (max_length?.let { it > 0 } ?: false) {
                builder.withValidator(MaxLengthValidator(max_length!!, resources!!.getString(R.string.commands_error_max_length, max_length.toString())))
            }
            if (formField.required) {
                builder.withValidator(NotEmptyValidator(resources!!.getString(R.string.commands_error_empty_field)))
            }
        }
    }

    private fun validateBounds(builder: FieldBuilder, min: Double?, max: Double?) {
        if (min != null && max != null) {
            if (min != 0.0 || max != 0.0) {
                builder.withValidator(
                    RangeValidator(
                        min,
                        max,
                        resources!!.getString(
                            R.string.commands_error_out_of_bounds,
                            min.toString(),
                            max.toString()
                        )
                    )
                )
            }
        }
    }

    private inner class ExecutionListener : FormSubmitter.ResultListener {

        override fun onFieldInvalid(message: String, view: View) {
            onCommandError()
        }

        override fun onAllValid(result: String) {
            presenter.sendCommand(unitIds, commandName, result)
        }
    }

    companion object
}
