/*
 * Routes an activity's key events into its visible fragments so that a fragment implementing
 * IFragmentKeyEventHandler can consume them. Raw events from dispatchKeyEvent walk the fragment
 * tree parent first, while keyDown and keyUp walk it children first; in both, later fragments in a
 * list are tried before earlier ones and the first handler returning true ends the walk. When no
 * fragment takes a key-down of the back key, the support fragment manager pops its back stack. No
 * state is kept; fragment lists are read afresh on each call.
 */
package com.brivetor.library_base_project.keylistener;

import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.List;

public class FragmentKeyEventHelper {
    private static boolean dispatchKeyEventToFragments(FragmentManager fm, KeyEvent ev) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && dispatchToFragmentList(fragments, ev.getKeyCode(), ev, true)) {
            return true;
        }
        return false;
    }

    private static boolean dispatchKeyCodeToFragments(FragmentManager fm, int keyCode, KeyEvent ev) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            if (dispatchToFragmentList(fragments, keyCode, ev, false)) {
                return true;
            }
            //未被fragment处理时，返回键弹出回退栈
            if (ev.getAction() == KeyEvent.ACTION_DOWN && fm.getBackStackEntryCount() > 0) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fm.popBackStack();
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isKeyEventReceiver(Fragment fragment) {
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint() && fragment instanceof IFragmentKeyEventHandler;
    }

    /**
     * @param fragment   dispatch targets
     * @param keyCode    keycode
     * @param event      event
     * @param isKeyEvent is key event.
     * @return whether the fragment consumed the event
     */
    private static boolean dispatchToFragment(Fragment fragment, int keyCode, KeyEvent event, boolean isKeyEvent) {
        // Repeats the visibility checks and also requires the handler interface, so a visible
        // fragment without it is skipped here while dispatchToFragmentList still visits its
        // children.
        if (isKeyEventReceiver(fragment)) {
            if (isKeyEvent) {
                if (((IFragmentKeyEventHandler) fragment).fragmentDispatchKeyEvent(event)) {
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (((IFragmentKeyEventHandler) fragment).onFragmentKeyDown(keyCode, event)) {
                    return true;
                }
            } else if (((IFragmentKeyEventHandler) fragment).onFragmentKeyUp(keyCode, event)) {
                return true;
            }
        }

        return false;
    }

    public static boolean dispatchKeyEvent(@NonNull FragmentActivity context, KeyEvent ev) {
        FragmentManager fm = context.getSupportFragmentManager();
        if (dispatchKeyEventToFragments(fm, ev)) {
            return true;
        }

        return false;
    }

    private static boolean dispatchToFragmentList(List<Fragment> fragments, int keyCode, KeyEvent event, boolean isKeyEvent) {
        if (fragments == null) {
            return false;
        }

        // Walks from the end so the last fragment in the list is asked first. Example: fragments
        // [A, B] where B holds child C give raw events the order B, C, A and key down or up the
        // order C, B, A.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()) {
                continue;
            }

            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            if (isKeyEvent && dispatchToFragment(fragment, keyCode, event, true)) {
                return true;
            }

            //fragment将事件传递给其内部的fragment处理
            if (childFragments != null && dispatchToFragmentList(fragment.getChildFragmentManager().getFragments(), keyCode,
                    event, isKeyEvent)) {
                return true;
            }

            if (!isKeyEvent && dispatchToFragment(fragment, keyCode, event, false)) {
                return true;
            }
        }

        return false;
    }

    public static boolean keyDown(@NonNull FragmentActivity context, int keyCode, KeyEvent event) {
        FragmentManager fm = context.getSupportFragmentManager();
        if (dispatchKeyCodeToFragments(fm, keyCode, event)) {
            return true;
        }

        return false;
    }

    public static boolean keyUp(@NonNull FragmentActivity context, int keyCode, KeyEvent event) {
        FragmentManager fm = context.getSupportFragmentManager();
        if (dispatchKeyCodeToFragments(fm, keyCode, event)) {
            return true;
        }

        return false;
    }
}
