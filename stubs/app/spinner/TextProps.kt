// Stand-in for the Kuikly UI framework's render-side text properties (KRTextProps) under the package
// app.jalderel.render2.TextPostInput imports it from (relocated render SDK; no registry serves it): the text
// attributes a text post-processor is handed. Nothing in the tree reads a member; without a render engine none is made.
package app.spinner

class TextProps
