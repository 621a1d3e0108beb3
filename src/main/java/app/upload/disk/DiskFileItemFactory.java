/*
 * File item factory whose no-argument constructor delegates with a size threshold of 10240 and no
 * repository.
 */
package app.upload.disk;

import app.lib.common.upload.FileItemFactory;

import java.io.File;

public class DiskFileItemFactory implements FileItemFactory {


    public DiskFileItemFactory(int sizeThreshold, File repository) {
    }

    public DiskFileItemFactory() {
        this(10240, null);
    }
}
