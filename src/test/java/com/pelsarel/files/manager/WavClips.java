package com.pelsarel.files.manager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Short WAV files for the players' tests. */
public final class WavClips {
    private WavClips() {
    }

    /** Writes one second of 8 kHz mono 16-bit PCM in a WAV container (16 KB) to [file]. */
    public static File write(File file) throws IOException {
        int samples = 8000;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        buffer.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) buffer.putShort((short) (Math.sin(i / 8.0) * 8000));
        Files.write(file.toPath(), buffer.array());
        return file;
    }
}
