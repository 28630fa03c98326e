/*
 * Records microphone audio as 16-bit mono PCM at 16000 Hz into a temporary file and then converts
 * it to MP3 with FLameUtils. A caller gets the singleton through getInstance, which rebuilds the
 * AudioRecord each time, sets the output path with setOutputFile, then calls start followed by
 * stop or cancel. start launches a writer thread that drains the recorder while isRecording is
 * true. stop and cancel clear the flag and join that thread before touching the temp file, and
 * stop then converts on another thread.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取并生成MP3文件
 */
public class Mp3AudioRecorder {
	
	private static Mp3AudioRecorder instance = null;

	private Context context;

	/**
	 * volatile so the writer thread sees stop or cancel clear it and leaves its read loop.
	 */
	private volatile boolean isRecording = false;

	// 输出文件路径
	private String filePath = null;

	// 临时文件路径
	private String tempFilePath = null;

	// AudioRecord 缓存
	private short[] mBuffer;

	private AudioRecord mRecorder;

	private Thread mWriteThread;

	private Mp3AudioRecorder() {
	}

	public String getFilePath() {
		return filePath;
	}

	public static Mp3AudioRecorder getInstance(Context context) {
		if (instance == null) {
			synchronized (Mp3AudioRecorder.class) {
				if (instance == null) {
					instance = new Mp3AudioRecorder();
					instance.context = context;
				}
			}
		}
		// Runs on every call and replaces any existing AudioRecord, so a recorder released by
		// cancel or release is recreated here.
		instance.initRecorder();
		return instance;
	}

	public void initRecorder() {
		int minSize = AudioRecord.getMinBufferSize(16000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Sized from the minimum buffer the platform reports for these settings; each read in the
		// writer loop fills at most this many samples.
		mBuffer = new short[minSize];
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				minSize);
	}

	public void start() {
		isRecording = true;
		mRecorder.startRecording();
		// The raw PCM goes beside the output file with "temp" appended, e.g. a.mp3 gives
		// a.mp3temp.
		tempFilePath = filePath + "temp";
		startBufferedWrite(new File(tempFilePath));
	}

	public void stop() {
		isRecording = false;
		mRecorder.stop();
		// Joining first ensures the writer has flushed and closed the temp file before conversion
		// reads it.
		waitForWriter();
		rawToMp3();
	}

	public void cancel() {
		isRecording = false;
		// The writer must finish before release, since it keeps calling read on mRecorder until it
		// sees isRecording false.
		waitForWriter();
		mRecorder.release();
		mRecorder = null;
		if (tempFilePath != null) {
			deleteFile(tempFilePath);
		}
		// Both the partial temp file and any earlier output at filePath are removed.
		deleteFile(filePath);
	}

	private void waitForWriter() {
		if (mWriteThread != null) {
			try {
				mWriteThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void deleteFile(String path) {
		File oldFile = new File(path);
		if (oldFile.exists()) {
			oldFile.delete();
		}
	}

	/**
	 * Does nothing while recording or when no temp file exists; otherwise conversion runs on its
	 * own thread, so the file at getFilePath may still be incomplete right after stop returns.
	 */
	public void rawToMp3() {
		if (!isRecording) {
			File oldFile = new File(tempFilePath);
			if (oldFile.exists()) {
				Thread t = new Thread() {
					@Override
					public void run() {
						FLameUtils lu = new FLameUtils(1, 16000, 96);
						System.out.println(lu.raw2mp3(tempFilePath, filePath));
						deleteFile(tempFilePath);
					}
				};
				t.start();
			}

		}
	}

	public void setOutputFile(String argPath) {
		// Ignored while recording, so the path cannot change under a running start/stop pair.
		if (!isRecording) {
			filePath = argPath;
		}
	}

	// 在后台线程中把录音数据写入临时文件
	private void startBufferedWrite(final File file) {
		mWriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					// Samples are byte-swapped: DataOutputStream writes big-endian, LAME reads little-endian.
					while (isRecording) {
						// Two bytes are written per sample, so one second at 16000 Hz adds 32000
						// bytes.
						int len = mRecorder.read(mBuffer, 0, mBuffer.length);
						for (int i = 0; i < len; i++) {
							output.writeShort(Short.reverseBytes(mBuffer[i]));
						}
					}
				} catch (IOException e) {
					Log.e("test", e.getMessage());
				} finally {
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							final String msg = e.getMessage();
							// Posted to the main Looper because a Toast must be shown from a
							// thread with a Looper, which this writer thread lacks.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
								}
							});
						} finally {
							try {
								output.close();
							} catch (IOException e) {

							}
						}
					}
				}
			}
		});
		mWriteThread.start();
	}
}
