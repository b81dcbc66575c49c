// Stand-in for DuoDrawerLayout (nl.psdcompany:duo-navigation-drawer, a fork of it with sliding-menu
// mode and a touch interceptor), which no registry here serves. AndroidX DrawerLayout does the
// drawer work: the child tagged "menu" is the drawer (gravity start), the other child the content.
// Only the members the app calls.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DuoDrawerLayout extends DrawerLayout {
    private static final String TAG_MENU = "menu";

    private boolean slidingMenuMode;
    private boolean touchInterceptorVisible;
    private float marginFactor = 0.7f;

    public DuoDrawerLayout(Context context) {
        this(context, null);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View content = getContentView();
                if (content != null) {
                    content.setTranslationX(slidingMenuMode ? getWidth() * marginFactor * slideOffset : 0f);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getMenuView();
        if (menu != null) {
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) menu.getLayoutParams();
            params.gravity = Gravity.START;
            menu.setLayoutParams(params);
        }
    }

    /** The drawer's menu: the child tagged "menu". */
    public View getMenuView() {
        return findViewWithTag(TAG_MENU);
    }

    public boolean isDrawerOpen() {
        return isDrawerOpen(Gravity.START);
    }

    public void openDrawer(boolean animate) {
        openDrawer(Gravity.START, animate);
    }

    public void closeDrawer() {
        closeDrawer(Gravity.START);
    }

    /** True while the menu is locked open or closed, so the user cannot move it. */
    public boolean isDrawerLocked() {
        return getDrawerLockMode(Gravity.START) != LOCK_MODE_UNLOCKED;
    }

    /** In sliding-menu mode the content slides aside with the menu instead of being covered. */
    public void setSlidingMenuMode(boolean slidingMenuMode) {
        this.slidingMenuMode = slidingMenuMode;
    }

    /** The share of the layout's width the content moves aside while the menu is open. */
    public void setMarginFactor(float marginFactor) {
        this.marginFactor = marginFactor;
    }

    /** While visible, touches on the content are taken by the layout and close the menu. */
    public void setTouchInterceptorVisible(boolean visible) {
        this.touchInterceptorVisible = visible;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchInterceptorVisible && isDrawerOpen() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View menu = getMenuView();
            if (menu == null || ev.getX() > menu.getRight()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** The child that is not the menu. */
    private View getContentView() {
        View menu = getMenuView();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != menu) return getChildAt(i);
        }
        return null;
    }
}
