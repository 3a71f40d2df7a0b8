// Stand-in for FloatWindow's screen dimension selector (com.yhao.floatwindow.Screen).
package com.yhao.floatwindow;

public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
