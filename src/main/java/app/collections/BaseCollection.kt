package app.collections

/** The class [CollectionBase] extends: made with no arguments and open to subclasses; CollectionBase uses no member of it. */
internal open class BaseCollection
