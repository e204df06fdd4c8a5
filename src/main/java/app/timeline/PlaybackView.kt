package app.timeline

/** The playback screen's view as its presenter and view state name it: the timeline contract. */
typealias PlaybackView = UnitTimelineContract

/** The playback screen's presenter contract as its presenter names it: [ExportCallback]. */
typealias VideoPlaybackPresenterContract = ExportCallback
