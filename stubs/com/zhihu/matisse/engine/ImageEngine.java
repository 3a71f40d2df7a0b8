// Stand-in for Matisse's image loading engine (com.zhihu.matisse.engine.ImageEngine); the system picker used here calls none of it.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    default void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
    }

    default void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
    }

    default void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    }

    default void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    }

    default boolean supportAnimatedGif() {
        return false;
    }
}
