/*
 * Maps each object type to a text label and a numeric id; ids skip 4.
 */
package app.access

enum class ObjectType(val label: String, val id: Int) {
    USER("user", 1),
    AVL_UNIT("avl_unit", 2),
    AVL_RESOURCE("avl_resource", 3),
    AVL_UNIT_GROUP("avl_unit_group", 5),
    AVL_HARDWARE("avl_hw", 6),
    ;

}
