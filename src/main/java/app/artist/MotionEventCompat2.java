/*
 * Reads pointer ids, indices and coordinates from a MotionEvent, choosing once at class load
 * between the multi-pointer MotionEvent methods and a single-pointer fallback. The static
 * initializer probes by reflection for getPointerId(int) and records the result in supported. Each
 * public method then delegates to PointerApi when it is true, and otherwise treats the event as
 * one pointer with id 0 at index 0.
 */
package app.artist;

import android.view.MotionEvent;

public class MotionEventCompat2
{

	public static boolean supported;
	static {
		boolean b = false;
		try{			
			Class<?> cls[] = { int.class };
			MotionEvent.class.getMethod("getPointerId",cls);
			b = true;
		}catch(NoSuchMethodException e)
		{
		}
		supported = b;
	}
	
	public static int pointerIndexOf(MotionEvent me, int pointerId)
	{
		if(supported)
		{
			return PointerApi.findIndex(me,pointerId);
		}
		else
		{
			// Without multi-pointer support only id 0 exists, so any other id reports -1, meaning
			// not found.
			return pointerId == 0? 0 : -1;
		}			
	}
	
	public static int pointerIdAt(MotionEvent me, int pointerIndex)
	{
		if(supported)
		{
			return PointerApi.idAt(me,pointerIndex);
		}
		else
		{
			return 0;
		}			
	}


	public static float pointerXAt(MotionEvent me, int pointerIndex)
	{
		if(supported)
		{
			return PointerApi.xAt(me,pointerIndex);
		}
		else
		{
			return me.getX();
		}
	}
	
	public static float pointerYAt(MotionEvent me, int pointerIndex)
	{
		if(supported)
		{
			return PointerApi.yAt(me,pointerIndex);
		}
		else
		{
			return me.getY();
		}
	}

	private static class PointerApi
	{
		public static int findIndex(MotionEvent me, int pointerId)
		{
			return me.findPointerIndex(pointerId);	
		}
		
		public static int idAt(MotionEvent me, int pointerIndex)
		{
			return me.getPointerId(pointerIndex);	
		}

		public static float xAt(MotionEvent me, int pointerIndex)
		{
			// Index 0 and negative indices use the plain getX(), which reads the first pointer.
			return pointerIndex > 0? me.getX(pointerIndex) : me.getX();	
		}
		
		public static float yAt(MotionEvent me, int pointerIndex)
		{
			return pointerIndex > 0? me.getY(pointerIndex) : me.getY();	
		}
	}
}
