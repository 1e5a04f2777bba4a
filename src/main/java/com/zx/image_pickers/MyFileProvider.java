/*
 * FileProvider subclass that hands the app's file_paths XML resource to its superclass, which
 * defines the shareable paths.
 */
package com.zx.image_pickers;

import androidx.core.content.FileProvider;

import com.jh.hct.R;

public class MyFileProvider extends FileProvider {
    public MyFileProvider() {
        super(R.xml.file_paths);
    }
}
