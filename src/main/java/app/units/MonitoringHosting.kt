package app.units

/** Keeps whether the monitoring list is in hosting mode (the session's flag), which list changes are saved with. */
internal fun MonitoringPresenter.storeChecked(checked: Boolean) {
    // Overwrites the flag, so only the last call counts.
    monitoringHosting = checked
}
