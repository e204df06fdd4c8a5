/*
 * Lists access rights as single-bit masks, each double the one before, so several rights can be
 * combined with bitwise OR into one Long.
 */
package app.access

enum class ResourceAccessRight(val mask: Long) {
    VIEW(1),
    VIEW_PROPERTIES(2),
    SET_ACL(4),
    DELETE_ITEM(8),
    EDIT_NAME(16),
    VIEW_CUSTOM_FIELDS(32),
    EDIT_CUSTOM_FIELDS(64),
    EDIT_OTHER(128),
    EDIT_IMAGE(256),
    EXEC_REPORTS(512),
    EDIT_SUB_ITEMS(1024),
    MANAGE_LOG(2048),
    VIEW_ADMIN_FIELDS(4096),
    EDIT_ADMIN_FIELDS(8192)

    ;
}
