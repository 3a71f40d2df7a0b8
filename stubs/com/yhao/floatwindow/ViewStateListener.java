// Stand-in for FloatWindow's view state callback (com.yhao.floatwindow.ViewStateListener).
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
