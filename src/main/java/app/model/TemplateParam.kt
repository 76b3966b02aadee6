/*
 * Immutable value of a template's id, position, rotation, model type and background.
 */
package app.model

data class TemplateParam(
    val id: Int,
    val x: Int,
    val y: Int,
    val rotate: Int,
    val playerCardTemplate: String,
    val modelType: Int,
    val bgUrl: String
)
