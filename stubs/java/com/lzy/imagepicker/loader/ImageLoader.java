// Stand-in for the lzy ImagePicker library's ImageLoader (not served): the app supplies the loader that draws images.
package com.lzy.imagepicker.loader;

public interface ImageLoader extends java.io.Serializable {

    void displayImage(android.app.Activity activity, String path, android.widget.ImageView imageView, int width, int height);
}
