// Stand-in for EZOpenSDK's constants (com.videogo.openapi.EZConstants).
package com.videogo.openapi;

public class EZConstants {

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public static class EZRealPlayConstants {
        /** Live play failed; obj is an ErrorInfo. */
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    }
}
