/*
 * Lists three row positions, TITLE, SUBTITLE and BOTTOM_ROW, as enum constants.
 */
package app.sensor

enum class InfoRow { TITLE, SUBTITLE, BOTTOM_ROW }
