/*
 * Wraps the given File as-is in a FileResource, ignoring the requested width and height;
 * FileLoadProvider uses it as its cache decoder.
 */
package app.glide.file;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

/**
 * 文件解码
 *
 * Decodes resources of type File into {@link FileResource}.
 */
public class FileResourceDecoder implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(File source, int width, int height) {
        return new FileResource(source);
    }

    @Override
    public String getId() {
        return "";
    }
}
