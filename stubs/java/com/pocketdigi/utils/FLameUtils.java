// Stand-in for com.pocketdigi.utils.FLameUtils (JNI LAME, not served). Hands the work on to jump3r,
// the pure-Java LAME port (de.sciss:jump3r): raw signed 16-bit PCM in native (little-endian) order,
// as LAME reads it, is encoded to an MP3 file.
package com.pocketdigi.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class FLameUtils {
	private final int channels, sampleRate, bitRate;

	public FLameUtils(int numChannels, int sampleRate, int bitRate) {
		this.channels = numChannels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	public boolean raw2mp3(String rawPath, String mp3Path) {
		AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
		LameEncoder enc = new LameEncoder(format, bitRate,
				channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
		try (InputStream in = new BufferedInputStream(new FileInputStream(rawPath));
				OutputStream out = new FileOutputStream(mp3Path)) {
			byte[] pcm = new byte[enc.getPCMBufferSize()];
			byte[] mp3 = new byte[enc.getMP3BufferSize()];
			int n;
			while ((n = readFully(in, pcm)) > 0) {
				out.write(mp3, 0, enc.encodeBuffer(pcm, 0, n, mp3));
			}
			out.write(mp3, 0, enc.encodeFinish(mp3));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			enc.close();
		}
	}

	private static int readFully(InputStream in, byte[] buf) throws IOException {
		int total = 0, n;
		while (total < buf.length && (n = in.read(buf, total, buf.length - total)) > 0) total += n;
		return total;
	}
}
