package app.accountlist

internal class LocalBlockLoadCallback(
    private val viewModel: AccountListViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.resetSelection()
        viewModel.isFirstStart.subscribe(LocalBlockResultHandler(viewModel))
    }
}
