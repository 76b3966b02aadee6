/*
 * A Handler bound to a given looper that catches any Throwable raised while a message is
 * dispatched. It logs the top stack frame, reports event 410009 through EventService, and then
 * logs the error itself.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SafeHandler extends Handler
{


	static
	{
		SdkLoadIndicator_58.trigger();
	}

	public SafeHandler(Looper looper)
	{
		super(looper);
	}

	// Swallows any exception thrown while handling a message, logging and reporting it instead.
	@Override
	public final void dispatchMessage(Message message)
	{
		try
		{
			super.dispatchMessage(message);
		}
		catch (Throwable t)
		{
			try
			{
				StackTraceElement[] frames = t.getStackTrace();
				// Formatted as class-method-line of the top frame. An empty stack trace makes
				// frames[0] throw; the inner catch absorbs that, so only logError runs.
				String info = frames[0].getClassName() + "-" + frames[0].getMethodName() + "-" + frames[0].getLineNumber();
				Logger2.logInfo("SafeHandler", info);

				EventService service = ServiceRegistry.getService(EventService.class);
				// Only the reported text has "$" replaced by "#", e.g. "Outer$Inner" becomes
				// "Outer#Inner"; the logged info keeps "$".
				String detail = t.getMessage() + "[" + info.replace("$", "#") + "]";
				service.report(410009, detail);
			}
			catch (Throwable ignored)
			{
			}
			// Runs whether or not reporting succeeded, and the exception is not rethrown to the
			// looper.
			Logger2.logError("SafeHandler", t);
		}
	}
}
