package app.api

/**
 * The FAQ pages kept on the device (app.repository.FaqRepository), one of the local storage repositories.
 */
interface FaqDataSource : LocalStorageRepository
