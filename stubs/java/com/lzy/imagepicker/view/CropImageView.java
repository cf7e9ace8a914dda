// Stand-in for the lzy ImagePicker library's CropImageView (not served): only the crop frame shape the app sets.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
