/*
 * Stand-ins for parts of the device that Robolectric leaves out, for the start's console and the
 * tests alike (declared once, in robolectric.properties): the gallery's image decoder, which
 * refuses a file that is not there or holds no image, as the device's does, a
 * microphone that writes its (silent) recording to the file and, as the device's does, refuses to
 * prepare for a file it cannot open and to stop before it captured a frame, and a speaker that
 * plays a file that is there and refuses one that is not.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class DeviceShadows {

    /** AMR-NB, as RecordControl records: a 6-byte header, then one 32-byte frame per 20 ms. */
    private static final String AMR_HEADER = "#!AMR\n";

    /**
     * Decodes an image file, which Robolectric's ImageDecoder cannot read on SDK 35. The JDK's
     * decoder reads the file first: Robolectric's BitmapFactory makes up a bitmap for any path.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static Bitmap decodeBitmap(ImageDecoder.Source source) throws IOException {
            File file = ReflectionHelpers.getField(source, "mFile");
            if (ImageIO.read(file) == null) {
                throw new IOException("no image in " + file);
            }
            return BitmapFactory.decodeFile(file.getPath());
        }
    }

    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long startedAt;

        /** Opens the output file as the device's prepare() does, which throws an IOException. */
        @Implementation
        @Override
        protected void prepare() {
            try {
                new FileOutputStream(getOutputPath(), true).close();
            } catch (IOException e) {
                DeviceShadows.<RuntimeException>rethrow(e);
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // Only the header is written, with no frames after it, so unlike a device
                // recording the file stays 6 bytes however long the recording runs.
                out.write(AMR_HEADER.getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            startedAt = System.currentTimeMillis();
        }

        /** Throws as the device's stop() does when no frame (20 ms) was captured. */
        @Implementation
        @Override
        protected void stop() {
            if (System.currentTimeMillis() - startedAt < 20) {
                throw new RuntimeException("stop failed: no audio captured");
            }
            super.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable e) throws T {
        throw (T) e;
    }

    @Implements(MediaPlayer.class)
    public static class Speaker extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            File file = new File(path);
            if (!file.canRead()) {
                throw new FileNotFoundException(path);
            }
            // The duration comes from the file size at 32 bytes per 20 ms, not from the media as
            // on a device: 326 bytes give (326-6)/32*20 = 200 ms, and the Microphone's 6-byte file
            // gives 0.
            int durationMs = (int) Math.max(0, (file.length() - AMR_HEADER.length()) / 32 * 20);
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(durationMs, 0));
            super.setDataSource(path);
        }
    }
}
