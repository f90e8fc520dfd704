package com.pelsarel.files.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import androidx.media3.common.Player;

import com.pelsarel.filecontrolmanager.module.audio.FMAudioPlayerService;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Short WAV files for the players' tests, waiting for the player thread, and the audio service that the app binds. */
public final class MediaTests {
    private static final List<ServiceConnection> connections = new ArrayList<>();

    private MediaTests() {
    }

    /** Writes one second of 8 kHz mono 16-bit PCM in a WAV container (16 KB) to [file]. */
    public static File writeWav(File file) throws IOException {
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

    /** Runs the main looper until [done] holds or 10 s pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The player thread's delayed work waits on the clock that the main looper advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the player thread reports [state]. */
    public static void awaitState(Player player, int state) throws InterruptedException {
        await(() -> player.getPlaybackState() == state);
        assertEquals(state, player.getPlaybackState());
    }

    /** Binds the audio service as the app binds it (the first bind creates it) and gives it. */
    public static FMAudioPlayerService audioService() {
        Context app = RuntimeEnvironment.getApplication();
        FMAudioPlayerService[] bound = new FMAudioPlayerService[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((FMAudioPlayerService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        app.bindService(new Intent(app, FMAudioPlayerService.class), connection, Context.BIND_AUTO_CREATE);
        connections.add(connection);
        shadowOf(Looper.getMainLooper()).idle();
        return bound[0];
    }

    /** Ends the binds of audioService; the service goes once nothing else holds it. */
    public static void releaseAudioService() {
        for (ServiceConnection connection : connections) {
            RuntimeEnvironment.getApplication().unbindService(connection);
        }
        connections.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
