/*
 * Shows a singleton popup numeric keypad and reports its key presses to a static list of
 * KeyboardListener objects. The constructor builds two grids: digits 1–9, and a row of delete, 0
 * and close, each backed by a KeyboardGridAdapter whose views carry a touch listener. Digit and
 * delete touches keep inputBuffer in step with what listeners were sent, so delete is ignored once
 * nothing is left. Holding delete for 500 ms empties the buffer through a main-looper message.
 * Dismissing a showing popup notifies every listener through onHide.
 */
package com.zaltatro.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import java.util.Vector;

public class keyboard
{
	private static keyboard instance;

	/**
	 * Static, so listeners stay registered across getInstance calls; addListener and
	 * removeListener synchronize on the class, but the dispatch loops read it without that lock.
	 */
	private static Vector<KeyboardListener> listeners = new Vector<KeyboardListener>();

	private PopupWindow popup;

	private KeyboardGridAdapter numberAdapter;

	private KeyboardGridAdapter functionAdapter;

	private GridView numberGrid;

	private GridView functionGrid;

	private LinearLayout keyboardLayout;

	/**
	 * Mirrors the digits sent to listeners, e.g. pressing the second key appends "2" and a short
	 * delete removes it; it exists only to tell whether delete has anything left to remove.
	 */
	private StringBuffer inputBuffer = new StringBuffer();

	/**
	 * A -1 entry leaves that key without an image, and getView then keeps its tag at -1, so both
	 * touch listeners treat it as having no position.
	 */
	private int[] numberIcons = { -1, R.drawable.key_default_2, R.drawable.key_default_3, R.drawable.key_default_4,
			R.drawable.key_default_5, R.drawable.key_default_6, R.drawable.key_default_7, R.drawable.key_default_8,
			R.drawable.key_default_9 };

	private char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	private int[] functionIcons = { R.drawable.key_default_del, -1, R.drawable.key_default_cancle };

	private char[] functionChars = { 'd', '0', 'e', };

	final View rootView;

	private LayoutInflater inflater;

	/**
	 * Uses the main looper so the long-press clear runs on the UI thread whichever thread created
	 * the keyboard.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// 关闭
					dismiss();
					break;
				case 2:
					// 长按删除
					inputBuffer.delete(0, inputBuffer.length());
					// Listeners get onClearInput, not onKeyInput, so they can tell a long-press
					// wipe from a single delete.
					dispatchDelete('d');
					break;
				default:
					break;
			}
		}
	};

	View.OnTouchListener numberTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				view.setPressed(false);
				return false;
			}
			else if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// The tag is the adapter position stored by getView, or -1 for keys without an
				// icon.
				int position = (Integer) view.getTag(R.layout.keyboard_item);
				if (position == -1)
				{
					return true;
				}
				view.setPressed(true);
				inputChar(numberAdapter.getChar(position));
				// Appends the digit as a number: position 1 appends 1 + 1, giving "2".
				inputBuffer.append(position + 1);
				return true;
			}
			else
			{
				view.setPressed(false);
				return true;
			}
		}
	};

	View.OnTouchListener functionTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			int position = (Integer) view.getTag(R.layout.keyboard_item);
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				view.setPressed(false);
				if (position == 0)
				{
					// Releasing delete before the 500 ms delay cancels the pending clear, so only
					// a held press wipes everything.
					handler.removeMessages(2);
				}
				return false;
			}
			else if (event.getAction() == MotionEvent.ACTION_DOWN)
			{

			}
			else
			{
				// Move and cancel events are consumed without changing the pressed state; only
				// DOWN falls through to the key handling below.
				return true;
			}
			view.setPressed(true);
			switch (position)
			{
				case 0:
					// With an empty buffer no delete is sent, which keeps the buffer and listeners
					// in step.
					if (inputBuffer.length() == 0)
					{
						return false;
					}
					inputChar(functionAdapter.getChar(position));
					inputBuffer.deleteCharAt(inputBuffer.length() - 1);
					handler.removeMessages(2);
					// Arms the long-press clear; the earlier removeMessages makes sure only one
					// clear is pending.
					handler.sendEmptyMessageDelayed(2, 500L);
					break;
				case 1:
					inputChar('0');
					inputBuffer.append("0");
					break;
				case 2:
					inputChar(functionAdapter.getChar(position));
					break;
			}
			return true;
		}
	};

	private void dispatchInput(char key)
	{
		if (listeners.size() == 0)
		{
			return;
		}
		// Goes from the last listener to the first and rechecks the size each step, so a listener
		// that removes itself inside onKeyInput does not cause an out-of-range get.
		for (int index = listeners.size() - 1; index >= 0; index--)
		{
			if (listeners.size() > index)
			{
				listeners.get(index).onKeyInput(key);
			}
		}
	}

    private void dispatchClear() {
		// Over a snapshot: a listener may remove itself in onHide (the search delegate's does).
		for (KeyboardListener listener : listeners.toArray(new KeyboardListener[0])) {
			if (listener != null)
				listener.onHide();
		}
	}
	private void dispatchDelete(char key)
	{
		if (listeners.size() == 0)
		{
			return;
		}
		for (int index = listeners.size() - 1; index >= 0; index--)
		{
			if (listeners.size() > index)
			{
				listeners.get(index).onClearInput(key);
			}
		}
	}

	private keyboard(Context context)
	{
		if ((context instanceof Activity))
		{
			inflater = ((Activity) context).getLayoutInflater();
		}
		else
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Inflated with no parent because the view is placed in the PopupWindow below.
		rootView = inflater.inflate(R.layout.keyboard, null);

		keyboardLayout = (LinearLayout) rootView.findViewById(R.id.keyboard);

		numberAdapter = new KeyboardGridAdapter(context, numberIcons, numberChars, numberTouchListener);
		numberGrid = (GridView) rootView.findViewById(R.id.gridview_softkeyboard);
		numberGrid.setAdapter(numberAdapter);
		numberGrid.setSelector(new ColorDrawable(0));

		functionAdapter = new KeyboardGridAdapter(context, functionIcons, functionChars, functionTouchListener);
		functionGrid = (GridView) rootView.findViewById(R.id.gridview_btn);
		functionGrid.setAdapter(functionAdapter);
		functionGrid.setSelector(new ColorDrawable(0));

		// -1 and -2 are the layout constants for full width and content height.
		popup = new PopupWindow(rootView, -1, -2);
		popup.setOutsideTouchable(true);
		popup.setInputMethodMode(1);
		popup.setSoftInputMode(32);
	}

	private void inputChar(char key) {
		dispatchInput(key);
	}


	/**
	 * Adding a listener that is already registered does nothing, so it is never called twice per
	 * key.
	 */
	public static synchronized void addListener(KeyboardListener listener)
	{
		if (listener == null)
		{
			throw new NullPointerException();
		}
		else if (!listeners.contains(listener))
		{
			listeners.addElement(listener);
		}
	}

    public static synchronized void clearListeners() {
		if (listeners.size() > 0) {
			listeners.clear();
		}
	}

    public static synchronized void removeListener(KeyboardListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * onHide goes out only when the popup was actually showing, so a second dismiss call notifies
	 * nobody.
	 */
	public void dismiss() {
		if ((popup != null) && (popup.isShowing())) {
			popup.dismiss();
            dispatchClear();
		}
	}

	/**
	 * Only the first Context is used; later calls return the keyboard built with it.
	 */
	public static synchronized keyboard getInstance(Context context) {
		if (instance == null) {
			instance = new keyboard(context);
		}
		return instance;
	}

	public boolean isShowing() {
		if (DebugLog.isDebug)
			DebugLog.logDebugPair("devlog", popup.isShowing() + "--pop");
		return popup.isShowing();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	private class KeyboardGridAdapter extends BaseAdapter {
		private int[] values;
		private char[] chars;
		private Context context;
		private View.OnTouchListener touchListener;

		public KeyboardGridAdapter(Context context, int[] values,
                                   char[] chars, View.OnTouchListener l) {
			this.context = context;
			this.values = values;
			this.chars = chars;
			touchListener = l;
		}

		@Override
		public int getCount() {
			return values.length;
		}

		@Override
		public Object getItem(int arg0) {
			return values[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public char getChar(int position) {
			return chars[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(context)
						.inflate(R.layout.keyboard_item, null);
			} else {
				view = convertView;
			}

			View parentView = view.findViewById(R.id.keybtn_parent);
			parentView.setOnTouchListener(touchListener);
			ImageView button = (ImageView) view.findViewById(R.id.keybtn);
			// Resets the tag on every bind because recycled views may still carry another key's
			// position.
			parentView.setTag(R.layout.keyboard_item, -1);

			// Characters outside these cases keep whatever background the view already had.
			switch (chars[position]) {
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				button.setBackgroundResource(R.drawable.btn_default_bg2);
				break;
			case '0':
				button.setBackgroundResource(R.drawable.btn_default_bg3);
				break;
			case 'd':
			case 'e':
				button.setBackgroundResource(R.drawable.btn_default_bg3);
				break;
			}

			if (values[position] != -1) {
				button.setImageResource(values[position]);
				parentView.setTag(R.layout.keyboard_item, position);
			}

			return view;
		}
	}

	/**
	 * Callbacks run on the thread that delivered the touch or the handler message.
	 */
	public interface KeyboardListener
	{
		public void onKeyInput(char key);

		public void onHide();

		public void onClearInput(char key);
	}
}
