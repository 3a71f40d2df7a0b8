// Stand-in for FloatWindow's move types (com.yhao.floatwindow.MoveType).
package com.yhao.floatwindow;

public class MoveType {
    /** Draggable; on release it slides to the nearer side edge. */
    public static final int slide = 1;
}
