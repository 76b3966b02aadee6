/*
 * Handles command "17". It loads the application's label and icon and draws the icon into a
 * bitmap. It then PNG-encodes and Base64-encodes the bitmap and sends it as "appIcon" along with
 * "appName". If no application context is available, it returns without sending anything.
 */
package com.tencent.tdf.develop.handler

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.tencent.tdf.develop.TDFDebugBox
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.socket.ClientContext
import org.json.JSONObject
import sdk.SdkMark
import java.io.ByteArrayOutputStream

@DebugBoxCommandHandler(commands = ["17"])
@SdkMark(code = 111)
class FetchAppInfoHandler : ICommandHandler {
    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap of that same size.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        val appContext = TDFDebugBox.getApplicationContext() ?: return
        val appName = appContext.applicationInfo.loadLabel(appContext.packageManager).toString()
        val drawable = appContext.applicationInfo.loadIcon(appContext.packageManager)
        val baos = ByteArrayOutputStream()
        val bitmap = toBitmap(drawable)
        // Android ignores the quality argument for lossless PNG, so 90 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos)
        // The DEFAULT flag wraps the encoded text with line breaks.
        val appIcon = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT)
        val data = JSONObject()
        data.put("appIcon", appIcon)
        data.put("appName", appName)
        context.sendSuccessResponse(commandInfo.command, data)
    }
}
