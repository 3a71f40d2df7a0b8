// Stand-in for PictureSelector's settings constants (com.luck.picture.lib.config.PictureConfig).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
