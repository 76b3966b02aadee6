/*
 * Groups a processor name, source text and TextProps, all private.
 */
package app.jalderel.render2

import app.spinner.TextProps

class TextPostInput(
    private val processor: String,
    private val sourceText: CharSequence,
    private val textProps: TextProps
)
