// Stand-in for libGDX's Android Input (Gdx.input, e.b.a.i.d): the game view's touch and key events
// go to the registered input processor (e.b.a.l), on the main thread.
package e.b.a.r.a;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidInput implements View.OnTouchListener, View.OnKeyListener {
    private final View view;
    private e.b.a.l processor;
    private int touchX;
    private int touchY;

    public AndroidInput(View view) {
        this.view = view;
    }

    /** setInputProcessor. */
    public void c(e.b.a.l processor) {
        this.processor = processor;
    }

    /** getX: of the first pointer. */
    public int f() {
        return touchX;
    }

    /** getY: of the first pointer. */
    public int h() {
        return touchY;
    }

    /** setOnscreenKeyboardVisible. */
    public void g(boolean visible) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            manager.showSoftInput(view, 0);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touch(event, index, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touch(event, index, 1);
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int pointer = 0; pointer < event.getPointerCount(); pointer++) {
                    touch(event, pointer, 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (int pointer = 0; pointer < event.getPointerCount(); pointer++) {
                    touch(event, pointer, 2);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** kind 0 is down, 1 up, 2 dragged. */
    private void touch(MotionEvent event, int index, int kind) {
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        // The raw Android pointer id goes to the processor as the pointer; libGDX's backend maps
        // ids to its own lowest free pointer slots instead.
        int pointer = event.getPointerId(index);
        if (pointer == 0) {
            touchX = x;
            touchY = y;
        }
        if (processor == null) {
            return;
        }
        // Each event reaches the processor at once, inside the view's callback; libGDX's backend
        // queues events and hands them over at the start of the next frame.
        if (kind == 0) {
            processor.c(x, y, pointer, 0);
        } else if (kind == 1) {
            processor.f(x, y, pointer, 0);
        } else {
            processor.i(x, y, pointer);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is not caught: it stays with the Activity (onBackPressed).
        if (processor == null || keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean handled = processor.m(keyCode);
            int character = event.getUnicodeChar();
            if (character != 0) {
                processor.n((char) character);
            }
            return handled;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return processor.k(keyCode);
        }
        return false;
    }
}
