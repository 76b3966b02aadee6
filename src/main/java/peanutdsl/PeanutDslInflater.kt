package peanutdsl

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.peanut.view.LinearAttrs
import app.peanut.view.TextAttrs
import attr.AttrValuerRegistry
import com.zaltatro.android.share.ixneza.peanut_dsl.hook.IPeanutHook
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import com.zaltatro.uilib.widget.textview.KGUITextView
import org.json.JSONObject

/**
 * Builds a view tree from a peanut DSL template (PeanutDslView): a JSON node whose "type" names
 * the view ("linear", "text", "image", else a frame), whose other keys are its attributes (the
 * names AttrValuerRegistry converts, as ViewAttrs/TextAttrs/ImageAttrs/LinearAttrs list them, a
 * name it has no converter for (a text's "content") as its plain text; each value passes the hook
 * before use; a left-out one keeps the holder's default) and whose "children" array holds the
 * child nodes. "id" becomes the view's tag
 * (callers find views with findViewWithTag). Malformed templates throw (JSONException/
 * AppException), which PeanutDslView catches.
 */
object PeanutDslInflater {

    @JvmStatic
    fun inflate(context: Context, dsl: String, hook: IPeanutHook): View {
        val holder = FrameLayout(context)
        inflateNode(context, JSONObject(dsl), holder, hook)
        val view = holder.getChildAt(0)
        holder.removeView(view)
        return view
    }

    private fun inflateNode(context: Context, node: JSONObject, parent: ViewGroup, hook: IPeanutHook) {
        val view: View = when (node.optString("type")) {
            "linear" -> LinearLayout(context)
            "text" -> KGUITextView(context)
            "image" -> KGUIImageView(context)
            else -> KGUIFrameLayout(context)
        }
        val attrs = HashMap<String, Any?>()
        val keys = node.keys()
        while (keys.hasNext()) {
            val name = keys.next()
            if (name == "type" || name == "children") continue
            val raw = node.optString(name)
            attrs[name] = hook.transform(name, AttrValuerRegistry.resolve(context, name, raw) ?: raw)
        }
        val params = if (parent is LinearLayout) {
            LinearLayout.LayoutParams(attrs["width"] as? Int ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                attrs["height"] as? Int ?: ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = (attrs["weight"] as? Int ?: 0).toFloat()
                (attrs["gravity"] as? Int)?.let { gravity = it }
            }
        } else {
            FrameLayout.LayoutParams(attrs["width"] as? Int ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                attrs["height"] as? Int ?: ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                (attrs["gravity"] as? Int)?.let { gravity = it }
            }
        }
        params.topMargin = (attrs["marginTop"] as? Float ?: 0f).toInt()
        params.bottomMargin = (attrs["marginBottom"] as? Float ?: 0f).toInt()
        params.marginStart = (attrs["marginStart"] as? Float ?: 0f).toInt()
        params.marginEnd = (attrs["marginEnd"] as? Float ?: 0f).toInt()
        (attrs["id"] as? String)?.takeIf { it.isNotEmpty() }?.let { view.tag = it }
        (attrs["alpha"] as? Float)?.let { view.alpha = it }
        (attrs["background"] as? Drawable)?.let { view.background = it }
        when (view) {
            is TextView -> {
                val defaults = TextAttrs()
                view.setTextColor(attrs["color"] as? Int ?: defaults.color)
                (attrs["size"] as? Float)?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
                view.gravity = attrs["textGravity"] as? Int ?: defaults.textGravity
                (attrs["textStyle"] as? Int)?.let { view.setTypeface(view.typeface, it) }
                view.maxLines = attrs["maxlines"] as? Int ?: 1
                (attrs["ems"] as? Int)?.takeIf { it > 0 }?.let { view.setEms(it) }
                (attrs["content"] as? String)?.let { view.text = it }
            }
            is ImageView -> {
                (attrs["scaleType"] as? Int)?.let { view.scaleType = ImageView.ScaleType.values()[it] }
            }
            is LinearLayout -> {
                view.orientation = attrs["orientation"] as? Int ?: LinearAttrs().orientation
            }
        }
        parent.addView(view, params)
        if (view is ViewGroup) {
            val children = node.optJSONArray("children") ?: return
            for (i in 0 until children.length()) {
                children.optJSONObject(i)?.let { inflateNode(context, it, view, hook) }
            }
        }
    }
}
