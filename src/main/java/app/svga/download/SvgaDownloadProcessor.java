/*
 * Turns a compressed SVGA animation file on disk into cached files in an output directory. The
 * file is read whole, zlib-inflated and decoded into a MovieEntity, and each sprite's frames are
 * then compacted into start/end ranges. Each embedded image is written out as its own ".p" file,
 * and the image paths, sizes, largest file length and the set of grouped image keys are serialized
 * into one MovieExtraData file. The movie entity, with its image map emptied, is serialized into a
 * second file. parse drives this sequence and reports the two paths or the caught error through a
 * ParseResult. Most methods first offer their arguments to SwordProxy and return its result
 * instead when it reports support.
 */
package app.svga.download;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.svga.image.ImageBytes;
import app.svga.log.Logger2;

import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.ValueUtils;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.ImageEntity;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.ImageSize;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.MovieExtraData;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.proto.FrameEntity;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.proto.MovieEntity;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.proto.SpriteEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.Inflater;

public class SvgaDownloadProcessor {

    /**
     * Holder class: the JVM creates the single instance the first time getInstance touches this
     * class, so construction is lazy and needs no locking.
     */
    private static class SingletonHolder {
        private static SvgaDownloadProcessor instance = new SvgaDownloadProcessor();
    }

    public static SvgaDownloadProcessor getInstance() {
        // When switches6 is set and the proxy reports isSupported, its result replaces the holder
        // instance; the same check-and-return prefix guards the bodies of the other methods below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 599019090018869L);
            if (proxyResult.isSupported) {
                return (SvgaDownloadProcessor) proxyResult.result;
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * Private, so instances come only from the holder.
     */
    private SvgaDownloadProcessor() {
    }

    /**
     * 去除字符串尾部数字,例如 xxx123 -> xxx
     */
    private String stripTrailingNumber(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 599083514529332L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Null or empty input yields "", which collectGroupedImageKeys treats as "no group".
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        int length = key.length();
        int offset = 0;
        // Peels one character at a time from the end while it parses as an integer. Example
        // "xxx123": "3", "2" and "1" parse, offset reaches 3, "x" fails, and substring(0, 3) gives
        // "xxx". For an all-digit key such as "12", offset reaches 2, substring(-1, 0) throws, and
        // the catch returns substring(0, 0), which is "".
        while (true) {
            int index = length - 1 - offset;
            int startIndex = length - offset;
            try {
                Integer.parseInt(key.substring(index, startIndex));
                offset++;
            } catch (Exception e) {
                return key.substring(0, startIndex);
            }
        }
    }

    /**
     * 判断是否存在数字结尾
     */
    private boolean hasNumericSuffix(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 599079219562035L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Only the final character is checked, so "a1" and "a10" both count as numbered while "a"
        // and "" do not.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            Integer.parseInt(key.substring(key.length() - 1, key.length()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 计算最大图片的文件大小
     */
    private long maxImageFileLength(Map<String, ImageEntity> imageDatas) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imageDatas, this, 599070629627441L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Missing image files are skipped, so the result is 0 when the map is empty or no listed
        // file exists.
        long maxLength = 0;
        for (ImageEntity entity : imageDatas.values()) {
            File imageFile = new File(entity.imagePath);
            if (!imageFile.exists()) {
                continue;
            }
            if (imageFile.length() > maxLength) {
                maxLength = imageFile.length();
            }
        }
        return maxLength;
    }

    /**
     * 获得分组key
     * 在svga中资源名为 xxx0～xxx9的图片认为是同一组图片,结尾数字位不同
     */
    private Set<String> collectGroupedImageKeys(MovieEntity movieItem) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(movieItem, this, 599074924594738L);
            if (proxyResult.isSupported) {
                return (Set) proxyResult.result;
            }
        }
        // duplicateKeys collects group names that need output, keyGroupMap maps each group name to
        // the image keys seen for it, and keyHolder holds the group names already seen in the
        // current frame.
        Set<String> duplicateKeys = new HashSet<String>();
        Map<String, Set<String>> keyGroupMap = new HashMap<String, Set<String>>();
        Set<String> keyHolder = new HashSet<String>();
        Set<String> outputKeys = new HashSet<String>();

        // Frame indices run from 0 up to and including params.frames; sprites with fewer frames
        // are skipped by the size check below.
        for (int frameIndex = 0; frameIndex <= movieItem.params.frames.intValue(); frameIndex++) {
            keyHolder.clear();
            for (SpriteEntity sprite : movieItem.sprites) {
                if (sprite == null) {
                    continue;
                }
                if (sprite.frames == null || sprite.frames.size() <= frameIndex) {
                    continue;
                }
                FrameEntity frameEntity = sprite.frames.get(frameIndex);
                // A sprite counts for this frame only when its frame exists and its alpha is
                // present and above zero.
                if (frameEntity != null && frameEntity.alpha != null && !(ValueUtils.getFloat(frameEntity.alpha, 0.0f) <= 0.0f)) {
                    String key = sprite.imageKey;
                    // A key without a trailing digit forms its own one-element group and is always
                    // output.
                    if (!hasNumericSuffix(key)) {
                        duplicateKeys.add(key);
                        keyGroupMap.put(key, Collections.singleton(key));
                        continue;
                    }
                    // Example: visible keys "star1" and "star2" both map to group "star". If both
                    // are visible in the same frame, the second one finds "star" already in
                    // keyHolder and marks the group as a duplicate.
                    String groupKey = stripTrailingNumber(key);
                    if (!TextUtils.isEmpty(groupKey)) {
                        Set<String> keys = keyGroupMap.get(groupKey);
                        if (keys == null) {
                            keys = new HashSet<String>();
                            keyGroupMap.put(groupKey, keys);
                        } else {
                            // The existing set is copied before adding, because a key without a
                            // digit may have stored an immutable Collections.singleton under this
                            // name.
                            keys = new HashSet<String>(keys);
                            keyGroupMap.put(groupKey, keys);
                        }
                        keys.add(key);
                        if (keyHolder.contains(groupKey)) {
                            duplicateKeys.add(groupKey);
                        }
                        keyHolder.add(groupKey);
                    }
                }
            }
        }

        // Only groups marked as duplicates are expanded. The output holds every key ever seen for
        // such a group across all frames, so for the example above it is {"star1", "star2"}.
        for (String duplicateKey : duplicateKeys) {
            Set<String> relatedKey = keyGroupMap.get(duplicateKey);
            if (relatedKey == null || relatedKey.isEmpty()) {
                continue;
            }
            outputKeys.addAll(relatedKey);
        }
        return outputKeys;
    }

    /**
     * Synchronized, so parses on the shared instance run one at a time. A null parseOptions means
     * an inSampleSize of 1 and the default output directory.
     */
    public synchronized ParseResult parse(String localFilePath, @Nullable ParseOptions parseOptions) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(localFilePath, parseOptions, this, 599023384986166L);
            if (proxyResult.isSupported) {
                return (ParseResult) proxyResult.result;
            }
        }
        ParseResult result = new ParseResult();
        int inSampleSize = parseOptions == null ? 1 : parseOptions.inSampleSize;
        try {
            byte[] bytes = inflate(readFileBytes(localFilePath));
            // inflate reports failure as null, and turning that into an exception routes it to the
            // catch below.
            if (bytes == null) {
                throw new IOException("read svga file error");
            }

            File outputDir = resolveOutputDir(localFilePath, parseOptions);
            outputDir.mkdirs();

            Logger2.d(TAG, "parse --> " + "dir.getAbsolutePath():" + outputDir.getAbsolutePath());

            MovieEntity movieEntity = MovieEntity.ADAPTER.decode(bytes);

            // Frames are compacted before anything is serialized, so the written movie entity
            // carries the startFrame/endFrame ranges.
            compactFrameRanges(movieEntity, outputDir);

            // Image files and the extra-data file are written while movieEntity.images still holds
            // the image bytes.
            result.extraDatasFilePath = writeExtraDatas(outputDir, movieEntity, inSampleSize);

            // The image map is replaced with an empty one so the image bytes, already written as
            // separate files, are left out of the serialized movie entity.
            movieEntity.images = new HashMap<>();

            result.movieEntityFilePath = writeMovieEntityFile(movieEntity, outputDir);

            Logger2.d(TAG, "svgaBaseItem.svgaMovieEntityFilePath:" + result.movieEntityFilePath);
            movieEntity.recycle();

            // The source file is removed only after both files have been written; any earlier
            // throw skips this, leaves the source in place and sets success to false.
            deleteSourceFile(localFilePath);
            result.success = true;

        } catch (Throwable e) {
            result.success = false;
            result.error = e;
        }
        return result;
    }

    /**
     * 将空帧(FrameEntity.EMPTY_OBJECT)和与前一保留帧相同的帧置为null，
     * 用startFrame,endFrame记录每个保留帧的起点终点
     */
    private void compactFrameRanges(MovieEntity movieEntity, File outputDir) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(movieEntity, outputDir, this, 599049154790452L).isSupported) {
            return;
        }
        FrameEntity referenceFrame;
        // referenceFrame is the last kept frame of the current sprite. It is reset for each
        // sprite, so ranges never cross sprites.
        for (SpriteEntity spriteEntity : movieEntity.sprites) {
            if (spriteEntity.frames == null) {
                continue;
            }
            referenceFrame = null;
            // Example frames [A, A', EMPTY, B] with A' equal to A: A gets startFrame 0; A' is
            // nulled; EMPTY is nulled and closes A with endFrame 1; B gets startFrame 3 and, being
            // last, endFrame 3. The result is [A, null, null, B].
            for (int i = 0; i < spriteEntity.frames.size(); i++) {
                FrameEntity frameEntity = spriteEntity.frames.get(i);
                // Frames that are already null are skipped without closing the open range, so that
                // range runs across the gap.
                if (frameEntity == null) {
                    continue;
                }
                if (frameEntity == FrameEntity.EMPTY_OBJECT) {
                    spriteEntity.frames.set(i, null);
                    if (referenceFrame != null) {
                        // The clamp to 0 only matters for i == 0, where referenceFrame is still
                        // null, so any range that is closed here ends at i - 1.
                        referenceFrame.endFrame = i - 1 < 0 ? 0 : i - 1;
                        referenceFrame = null;
                    }
                } else if (frameEntity.equals(referenceFrame)) {
                    spriteEntity.frames.set(i, null);
                } else {
                    if (referenceFrame != null) {
                        referenceFrame.endFrame = i - 1;
                    }
                    frameEntity.startFrame = i;
                    referenceFrame = frameEntity;
                }
                // The last frame closes any open range at the final index.
                if (referenceFrame != null && i == spriteEntity.frames.size() - 1) {
                    referenceFrame.endFrame = i;
                }
            }
        }
    }

    /**
     * 删除源文件(svga文件)
     */
    private void deleteSourceFile(String localFilePath) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(localFilePath, this, 599027679953463L).isSupported) {
            return;
        }
        File originotSvgaFile = new File(localFilePath);
        if (originotSvgaFile.exists()) {
            Log.d(TAG, "parse --> delete svga file after unzip:" + localFilePath);
            originotSvgaFile.delete();
        }
    }

    /**
     * 写入ExtraData数据到txt中去
     */
    private String writeExtraDatas(File outputDir, MovieEntity movieItem, int inSampleSize) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(outputDir, movieItem, inSampleSize, this, 599053449757749L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values of 0 or below leave BitmapFactory's default inSampleSize in place.
        if (inSampleSize > 0) {
            options.inSampleSize = inSampleSize;
        }

        Map<String, ImageEntity> imageDatas = writeImageFiles(movieItem, outputDir, options);
        // The largest written image size in bytes, narrowed to int for MovieExtraData.
        int maxFileSize = (int) this.maxImageFileLength(imageDatas);

        //分组
        Set<String> groupedImageKeys = this.collectGroupedImageKeys(movieItem);
        final MovieExtraData extraData = new MovieExtraData(imageDatas, groupedImageKeys, maxFileSize);
        String svgaExtraDatasFilePath = writeExtraDataFile(extraData, outputDir);

        Logger2.d(TAG, "svgaBaseItem.svgaExtraDatasFilePath:" + svgaExtraDatasFilePath);
        return svgaExtraDatasFilePath;
    }

    /**
     * 读取svga文件的二进制数据
     */
    private byte[] readFileBytes(String localFilePath) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localFilePath, this, 599036269888561L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // The buffer is sized once from the file length before reading, and chunks of up to 2048
        // bytes are copied into it in order.
        File targetFile = new File(localFilePath);
        int totalLength = (int) targetFile.length();
        Log.e("TestGC", "readAsBytes totalLength：" + totalLength);
        byte[] totalBytes = new byte[totalLength];
        int len;
        byte[] data = new byte[2048];
        FileInputStream inputStream = new FileInputStream(targetFile);
        int position = 0;
        // 读取出错时继续读取剩余数据
        while (true) {
            try {
                while ((len = inputStream.read(data, 0, data.length)) > 0) {
                    System.arraycopy(data, 0, totalBytes, position, len);
                    position += len;
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        inputStream.close();

        Log.e("TestGC", "readAsBytes end!");
        return totalBytes;
    }

    /**
     * 将svga中的图片数据写成本地文件
     */
    private Map<String, ImageEntity> writeImageFiles(MovieEntity movieEntity, File outputDir, BitmapFactory.Options options) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(movieEntity, outputDir, options, this, 599057744725046L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // A movie without an image map yields null instead of an empty map.
        if (movieEntity.images == null) {
            return null;
        }
        Map<String, ImageEntity> imgDatas = new HashMap<>();
        //解析所有的图片2byte[]，然后去改写成本地文件
        for (Map.Entry<String, ImageBytes> mapItem : movieEntity.images.entrySet()) {
            String fileName = mapItem.getKey();
            byte[] imgBytes = mapItem.getValue().getBytes();
            if (imgBytes == null) {
                continue;
            }
            FileOutputStream fileOutputStream = null;
            ImageEntity imageEntity = new ImageEntity();
            File pngFile;
            // Only bounds are decoded, so no bitmap is allocated; outWidth and outHeight give the
            // pixel size, and the Options object is reused for every image.
            options.inJustDecodeBounds = true;
            // Decoding is tried up to three times; if the bounds still come back as -1, imageSize
            // stays unset but the file is still written.
            int tryCount = 3;
            while (tryCount > 0) {
                BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
                if (options.outWidth != -1 && options.outHeight != -1) {
                    break;
                }
                tryCount--;
            }
            if (options.outWidth != -1 && options.outHeight != -1) {
                imageEntity.imageSize = new ImageSize(options.outWidth, options.outHeight);
            }

            // The image key becomes the file name with a ".p" suffix inside outputDir.
            pngFile = new File(outputDir, fileName + ".p");//转成.p图片
            // A key whose canonical path resolves outside outputDir, for example through "../", is
            // skipped and never written.
            if (!isInsideDir(outputDir, pngFile)) {
                continue;
            }
            try {
                fileOutputStream = new FileOutputStream(pngFile);
                fileOutputStream.write(imgBytes, 0, imgBytes.length);
                imageEntity.imagePath = pngFile.getAbsolutePath();
                // The entry is added only after a successful write, so a failed write silently
                // drops that image from the map.
                imgDatas.put(fileName, imageEntity);
            } catch (Exception e) {
                //no op
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        //no op
                    }
                }
            }
        }
        return imgDatas;
    }

    private boolean isInsideDir(File dir, File file) throws IOException {
        // A separator is appended before comparing, so a sibling such as "/cache/gift2" does not
        // match the directory "/cache/gift" by prefix.
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 优先使用parseOptions中指定的目录，否则使用去掉扩展名的输入文件路径
     */
    private File resolveOutputDir(String inputFile, @Nullable ParseOptions parseOptions) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inputFile, parseOptions, this, 599031974921264L);
            if (proxyResult.isSupported) {
                return (File) proxyResult.result;
            }
        }
        if (parseOptions != null) {
            // The supplied directory is used only if it already exists as a directory; otherwise
            // the default path is derived.
            if (parseOptions.outputDir != null && parseOptions.outputDir.isDirectory()) {
                return parseOptions.outputDir;
            }
        }

        // Example: "/data/gift.svga" becomes the directory "/data/gift". A path with no "." makes
        // substring throw, which parse records as a failure.
        String targetPath = inputFile.substring(0, inputFile.lastIndexOf("."));
        return new File(targetPath);
    }

    /**
     * 保存ExtraData到文件中
     */
    private String writeExtraDataFile(MovieExtraData movieExtraData, File outputDir) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(movieExtraData, outputDir, this, 599062039692343L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (movieExtraData == null) {
            return null;
        }
        // Always the same file name, so a repeat parse into the same directory replaces the
        // previous file; writing it uses Java serialization.
        File objFile = new File(outputDir, "imageDatas.txt");
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(objFile));
            oos.writeObject(movieExtraData);
        } catch (Exception e) {
            Log.d(TAG, "saveImageDataToFile e:" + e.getMessage());
            // The exception is logged and rethrown so that parse records the failure; the finally
            // block still closes the stream.
            throw e;
        } finally {
            if (oos != null) {
                oos.close();
            }
        }
        return objFile.getAbsolutePath();
    }

    /**
     * 保存MovieEntity到文件中
     */
    private String writeMovieEntityFile(MovieEntity movieEntityDatas, File outputDir) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(movieEntityDatas, outputDir, this, 599066334660144L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Fixed file name beside imageDatas.txt, overwritten by each parse into the same
        // directory.
        File objFile = new File(outputDir, "moveEntity.txt");
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(objFile));
            oos.writeObject(movieEntityDatas);
        } catch (Exception e) {
            Log.d(TAG, "saveMovieEntityToFile e:" + e.getMessage());
            throw e;
        } finally {
            if (oos != null) {
                oos.close();
            }
        }
        return objFile.getAbsolutePath();
    }

    private byte[] inflate(byte[] data) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 599040564855858L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        try {
            // A default Inflater, which expects zlib-wrapped data; output is collected in
            // 2048-byte chunks until inflate returns 0.
            Inflater decompresser = new Inflater();
            decompresser.setInput(data, 0, data.length);

            byte[] buffer = new byte[2048];
            int len;
            ByteArrayOutputStream bufferOutputStream = new ByteArrayOutputStream();
            while ((len = decompresser.inflate(buffer, 0, buffer.length)) > 0) {
                bufferOutputStream.write(buffer, 0, len);
            }
            return bufferOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static final String TAG = "SVGADownloadProcessor";
}
