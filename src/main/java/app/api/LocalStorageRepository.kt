package app.api

/**
 * Data the app keeps in its own files on the device (the FAQ pages, app.repository.FaqRepository),
 * as the DI graph hands it on.
 */
interface LocalStorageRepository
